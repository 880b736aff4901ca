package app.resource;

/**
 * The color ids are compile-time constants. Callers keep the old values until rebuilt.
 */
public final class ColorIds {
    public static final int color1 = 2132017395;
    public static final int color2 = 2132017746;
    /** Default style attribute of the payment chooser's confirm button. */
    public static final int button_style = android.R.attr.buttonStyle;
}
