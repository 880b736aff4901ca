package app.res.ids2;

/** Ids the transport bottom sheets look up in their BottomSheetDialog. */
public final class SheetIds {
    /** The BottomSheetDialog's sheet frame. */
    public static final int containerId = com.google.android.material.R.id.design_bottom_sheet;
}
