package resource

import co.garriren.city.R

/** Layouts the transport side menu inflates. */
object LayoutIds {
    @JvmField val layoutMenu = R.layout.tr_layout_menu
    @JvmField val settingItem = R.layout.wallet_setting_item
}
