/*
 * Three fixed int literals named as title, subtitle and message ids, none of them read from R.
 */
package ui.base;

public final class TextIds {
    public static final int titleId = 2132017152;

    public static final int subtitleId = 2132017432;

    public static final int messageId = 2132017475;
}
