package res

import co.garriren.city.R

/** View ids of the kubase widgets (the views they build in code). */
object IdRes {
    @JvmField val balanceSettingItemView = R.id.balanceSettingItemView
    @JvmField val borderEntryBox = R.id.borderEntryBox
    @JvmField val cardViewBadgeContainer = R.id.cardViewBadgeContainer
    @JvmField val cityButtonAccept = R.id.cityButtonAccept
    @JvmField val cityButtonCancel = R.id.cityButtonCancel
    @JvmField val constraintLayoutPrefixContainer = R.id.constraintLayoutPrefixContainer
    @JvmField val constraintLayoutTextAndIconOnCenterContainer = R.id.constraintLayoutTextAndIconOnCenterContainer
    @JvmField val editText = R.id.editText
    @JvmField val helpSettingItemView = R.id.helpSettingItemView
    @JvmField val imageView = R.id.imageView
    @JvmField val imageViewAvatar = R.id.imageViewAvatar
    @JvmField val imageViewBack = R.id.imageViewBack
    @JvmField val imageViewIcon = R.id.imageViewIcon
    @JvmField val imageViewSecondaryIcon = R.id.imageViewSecondaryIcon
    @JvmField val inviteFriendSettingItemView = R.id.inviteFriendSettingItemView
    @JvmField val linearLayoutCustomizePart = R.id.linearLayoutCustomizePart
    @JvmField val profileView = R.id.profileView
    @JvmField val progressBar = R.id.progressBar
    @JvmField val progressBarTextButton = R.id.progressBarTextButton
    @JvmField val radioButton = R.id.radioButton
    @JvmField val recyclerView = R.id.recyclerView
    @JvmField val settingCardDivider = R.id.settingCardDivider
    @JvmField val settingItemView = R.id.settingItemView
    @JvmField val shimmerTextViewSecondary = R.id.shimmerTextViewSecondary
    @JvmField val switchButton = R.id.switchButton
    @JvmField val textView = R.id.textView
    @JvmField val textViewBadge = R.id.textViewBadge
    @JvmField val textViewDescription = R.id.textViewDescription
    @JvmField val textViewError = R.id.textViewError
    @JvmField val textViewHelloText = R.id.textViewHelloText
    @JvmField val textViewPhoneNumber = R.id.textViewPhoneNumber
    @JvmField val textViewSecondary = R.id.textViewSecondary
    @JvmField val textViewTip = R.id.textViewTip
    @JvmField val textViewTitle = R.id.textViewTitle
    @JvmField val textViewUserName = R.id.textViewUserName
    @JvmField val textViewVersion = R.id.textViewVersion
    @JvmField val toolbarMenu = R.id.toolbarMenu
    @JvmField val viewScrollable = R.id.viewScrollable
    @JvmField val viewVerticalDivider = R.id.viewVerticalDivider
}
