package res

import co.garriren.city.R

/** Layouts of the kubase sheets. */
object LayoutIds {
    @JvmField val yesNoBottomSheet = R.layout.yes_no_bottom_sheet
    /** The BottomSheetDialog's sheet frame. */
    @JvmField val containerId = com.google.android.material.R.id.design_bottom_sheet
}
