/*
 * Dimension resource ids: three fixed numeric constants plus four corner-radius ids taken from the
 * app's generated R.dimen class.
 */
package app.resource;

public final class DimenIds {
    public static final int dimen1 = 2131165271;
    public static final int dimen2 = 2131165287;
    public static final int dimen3 = 2131165721;
    public static final int layoutCornerRadius = co.garriren.city.R.dimen.tr_layout_corner_radius;
    public static final int buttonCornerRadius = co.garriren.city.R.dimen.tr_button_corner_radius;
    public static final int cornerRadius = co.garriren.city.R.dimen.tr_corner_radius;
    public static final int shimmerCornerRadius = co.garriren.city.R.dimen.shimmer_corner_radius;
}
