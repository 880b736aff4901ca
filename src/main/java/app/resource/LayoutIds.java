/*
 * Layout resource ids: one fixed numeric constant and three ids taken from the generated R.layout
 * class.
 */
package app.resource;

public final class LayoutIds {
    public static final int layout = 2131689473;
    public static final int cancelReasonLayout = co.garriren.city.R.layout.tr_cancel_reason_layout;
    public static final int locationPermissionBottomSheet = co.garriren.city.R.layout.tr_location_permission;
    public static final int reasonItemLayout = co.garriren.city.R.layout.tr_reason_item;
}
