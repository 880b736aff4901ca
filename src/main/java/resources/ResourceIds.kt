package resources

import co.garriren.city.R

/** View ids of the shell's cards and components (and MainActivity's root). */
object ResourceIds {
    @JvmField val constraintLayoutBackground = R.id.constraintLayoutBackground
    @JvmField val description = R.id.description
    @JvmField val icon = R.id.icon
    @JvmField val imageViewLogo = R.id.imageViewLogo
    @JvmField val imageViewProduct = R.id.imageViewProduct
    @JvmField val imageViewSecondaryIcon = R.id.imageViewSecondaryIcon
    @JvmField val imageViewSettingIcon = R.id.imageViewSettingIcon
    @JvmField val imageViewWide = R.id.imageViewWide
    @JvmField val progress = R.id.progress
    @JvmField val ratingBar = R.id.ratingBar
    @JvmField val rootContainer = R.id.rootContainer
    @JvmField val textViewNameEn = R.id.textViewNameEn
    @JvmField val textViewNameFa = R.id.textViewNameFa
    @JvmField val textViewProductCount = R.id.textViewProductCount
    @JvmField val textViewProductTitle = R.id.textViewProductTitle
    @JvmField val textViewSettingTitle = R.id.textViewSettingTitle
    @JvmField val textViewStarCount = R.id.textViewStarCount
    @JvmField val title = R.id.title
    @JvmField val value = R.id.value
    @JvmField val viewSecondaryBackground = R.id.viewSecondaryBackground
}
