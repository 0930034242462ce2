package settings;

import com.prisavex.online.R;

/**
 * Drawables under the names the screens use (the clear button of the login phone field, the
 * broker card actions); each one is R.drawable.
 */
public final class InputFilters {
    public static final int clearIcon = R.drawable.ic_clear;
    public static final int callIcon = R.drawable.ic_ask_call;
    public static final int chatIcon = R.drawable.ic_ask_chat;
}
