package app.res.ids;

public final class ViewIds {
    /**
     * Compile-time constant, inlined into callers; changing it means recompiling them.
     */
    public static final int viewId = 2131362255;
}
