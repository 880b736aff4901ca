package resource

import co.garriren.city.R

/** View ids of the cancel-reason layouts (tr_cancel_reason_layout, tr_reason_item) and the side menu (tr_layout_menu). */
object ViewIds {
    @JvmField val menuView = R.id.menuView
    @JvmField val recyclerView = R.id.recyclerView
    @JvmField val shimmerCancelReason = R.id.shimmerCancelReason
    @JvmField val confirmButton = R.id.confirmButton
    @JvmField val descriptionText = R.id.descriptionText
    @JvmField val title = R.id.title
    @JvmField val radioButton = R.id.radioButton
    @JvmField val itemLayout1 = R.id.itemLayout1
    @JvmField val itemLayout2 = R.id.itemLayout2
}
