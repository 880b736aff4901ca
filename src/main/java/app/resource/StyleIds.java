package app.resource;

/**
 * Inlined at compile time. A changed value only reaches recompiled callers.
 */
public final class StyleIds {
    public static final int style = 2130969666;
}
