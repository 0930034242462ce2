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
    public static final int closeIcon = R.drawable.ic_close;
    public static final int entrustStopped = R.drawable.ic_entrust_stopped;
    public static final int changePrice = R.drawable.ic_entrust_change_price;
    public static final int cancelEntrust = R.drawable.ic_entrust_cancel;
    public static final int contactBroker = R.drawable.ic_entrust_contact_broker;

    /** Input filters of a phone-number field: digits only, at most 11 of them. */
    public static final android.text.InputFilter[] phone = {
            (source, start, end, dest, dstart, dend) -> {
                StringBuilder digits = new StringBuilder();
                for (int i = start; i < end; i++) {
                    if (Character.isDigit(source.charAt(i))) digits.append(source.charAt(i));
                }
                return digits.length() == end - start ? null : digits;
            },
            new android.text.InputFilter.LengthFilter(11)
    };
}
