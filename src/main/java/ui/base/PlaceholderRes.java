package ui.base;

import com.prisavex.online.R;

/**
 * Placeholder and status-page images; each one is R.drawable.
 */
public final class PlaceholderRes {
    public static final int Empty = R.drawable.placeholder_empty;
    public static final int EMPTY = R.drawable.placeholder_empty;
    public static final int networkError = R.drawable.placeholder_network_error;
    public static final int error = R.drawable.placeholder_error;
    public static final int indicatorIcon = R.drawable.ic_tab_indicator;
    public static final int imagePlaceholder = R.drawable.placeholder_image;
    public static final int videoPlaceholder = R.drawable.video_placeholder;
    public static final int shareImage = R.drawable.placeholder_share;
    public static final int residenceImage = R.drawable.placeholder_residence;
    public static final int newHouseImage = R.drawable.placeholder_new_house;
    public static final int defaultThumb = R.drawable.placeholder_thumb;
}
