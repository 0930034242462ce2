package app.res;

import com.prisavex.online.R;

/**
 * Pictures (avatars, empty states) under the names the Compose screens use; each one is R.drawable.
 */
public final class Images {
    public static final int defaultAvatar = R.drawable.ic_default_avatar;
    public static final int emptyAnswer = R.drawable.ic_empty_answer;
    public static final int brokerCardBackground = R.drawable.img_broker_card_bg;
}
