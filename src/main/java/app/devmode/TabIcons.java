package app.devmode;

import com.prisavex.online.R;

/**
 * Bottom bar tab icons: the selected ones are Lottie animations (R.raw), the unselected ones
 * drawables.
 */
public final class TabIcons {
    public static final int homeSelectedIcon = R.raw.tab_home_selected;
    public static final int homeUnselectedIcon = R.drawable.tab_home_unselected;
    public static final int messageSelectedIcon = R.raw.tab_message_selected;
    public static final int messageUnselectedIcon = R.drawable.tab_message_unselected;
    public static final int collectSelectedIcon = R.raw.tab_collect_selected;
    public static final int collectUnselectedIcon = R.drawable.tab_collect_unselected;
    public static final int mineSelectedIcon = R.raw.tab_mine_selected;
    public static final int mineUnselectedIcon = R.drawable.tab_mine_unselected;
}
