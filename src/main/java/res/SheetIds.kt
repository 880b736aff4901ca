package res

/** Ids the transport bottom sheets look up in their BottomSheetDialog. */
object SheetIds {
    /** The BottomSheetDialog's sheet frame. */
    @JvmField val containerId = com.google.android.material.R.id.design_bottom_sheet
}
