package ui.base;

import com.prisavex.online.R;

/**
 * Drawables under the names the views use; each one is R.drawable.
 */
public final class DrawableIds {
    public static final int itemBackground = R.drawable.item_background;
}
