package app.resource;

/**
 * The layout id is inlined into callers at compile time. Changing it means rebuilding them.
 */
public final class LayoutIds {
    public static final int layout = 2131689473;
}
