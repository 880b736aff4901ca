package app.resource;

/**
 * Inlined at compile time. A changed value only reaches recompiled callers.
 */
public final class StyleIds {
    public static final int style = 2130969666;
    /** Default style attribute of the driver card's rating bars. */
    public static final int ratingBarStyle = android.R.attr.ratingBarStyle;
    /** Map style of the favourite place picker (MultiMapView.setMapStyle). */
    public static final String dark_map_style = "asset://style_dark.json";
}
