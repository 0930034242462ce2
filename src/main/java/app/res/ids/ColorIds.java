package app.res.ids;

import com.prisavex.online.R;

/** Colour resource ids the sale bid dialogs and the bid record list name. */
public final class ColorIds {
    public static final int highlight = R.color.bid_highlight;
    public static final int link = R.color.bid_link;
    public static final int mineText = R.color.bid_mine_text;
    public static final int mineBackground = R.color.bid_mine_background;
    public static final int otherText = R.color.bid_other_text;
    public static final int otherBackground = R.color.bid_other_background;

    private ColorIds() {
    }
}
