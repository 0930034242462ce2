package app.res.ids;

public final class LayoutIds {
    /**
     * Compile-time constant: referencing classes embed the value and need recompiling if it
     * changes.
     */
    public static final int layoutId = 2130969522;
}
