package app.resource;

/**
 * This is a compile-time constant, so users inline its value and must be recompiled if it changes.
 */
public final class AttrIds {
    public static final int themeAttr = 2130772038;
    /** A request card leaving the suggestion stack. */
    public static final int suggestionExit = co.garriren.city.R.anim.tr_suggestion_exit;
}
