package res

import co.garriren.city.R

/** Layouts of the kubase sheets and the in-app gallery grid's cells. */
object LayoutIds {
    @JvmField val yesNoBottomSheet = R.layout.yes_no_bottom_sheet
    /** The BottomSheetDialog's sheet frame. */
    @JvmField val containerId = com.google.android.material.R.id.design_bottom_sheet
    @JvmField val item_camera = R.layout.item_camera
    @JvmField val item_permission = R.layout.item_permission
    @JvmField val item_image = R.layout.item_image
    @JvmField val item_media_grid = R.layout.item_media_grid
}
