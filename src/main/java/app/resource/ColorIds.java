package app.resource;

/**
 * The color ids are compile-time constants. Callers keep the old values until rebuilt.
 */
public final class ColorIds {
    public static final int color1 = 2132017395;
    public static final int color2 = 2132017746;
    /** Default style attribute of the payment chooser's confirm button. */
    public static final int button_style = android.R.attr.buttonStyle;
    /** Default style attribute of the confirm buttons (price change, options sheet). */
    public static final int confirmButtonStyle = android.R.attr.buttonStyle;
    /** Style of the add-photo bottom sheet. */
    public static final int dialogStyle = co.garriren.city.R.style.BottomSheetDialogTheme;
}
