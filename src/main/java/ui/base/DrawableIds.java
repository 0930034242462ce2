package ui.base;

import com.prisavex.online.R;

/**
 * Drawables under the names the views use; each one is R.drawable.
 */
public final class DrawableIds {
    public static final int itemBackground = R.drawable.item_background;
    public static final int compareSelector = R.drawable.compare_selector;
    public static final int compareDeleted = R.drawable.compare_deleted;
    public static final int compareCheckEnabled = R.drawable.compare_selector;
    public static final int compareCheckDisabled = R.drawable.compare_check_disabled;
}
