/*
 * Drawable resource ids of kubase widgets. secondaryIconLtr and secondaryIconRtl are forward and
 * back arrows, one for each layout direction.
 */
package res

import co.garriren.city.R

/** Icons of the kubase widgets (menu, profile header, setting items). */
object DrawableIds {
    @JvmField val balanceIcon = R.drawable.general_ic_wallet
    @JvmField val helpIcon = R.drawable.general_ic_support
    @JvmField val inviteFriendIcon = R.drawable.general_ic_user
    @JvmField val placeholderAvatar = R.drawable.general_ic_sample_avatar
    @JvmField val secondaryIconLtr = R.drawable.general_ic_arrow_forward_ios
    @JvmField val secondaryIconRtl = R.drawable.general_ic_arrow_back_ios
    @JvmField val settingIcon = R.drawable.general_ic_security
}
