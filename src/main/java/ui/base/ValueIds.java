/*
 * Pairs a fixed literal, valueId, with titleBarHeight, which is read from R.dimen.
 */
package ui.base;

public final class ValueIds {
    public static final int valueId = 2131165848;

    public static final int titleBarHeight = com.prisavex.online.R.dimen.title_bar_height;
}
