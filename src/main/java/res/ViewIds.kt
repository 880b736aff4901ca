package res

import co.garriren.city.R

/** View ids the code reads by name (sign-in screens, sheets, media grid), pointing at R. */
object ViewIds {
    @JvmField val badge = R.id.badge
    @JvmField val capture = R.id.capture
    @JvmField val capture_button = R.id.capture_button
    @JvmField val constraintLayoutRequestAgainOtp = R.id.constraintLayoutRequestAgainOtp
    @JvmField val containerId = R.id.containerId
    @JvmField val entryOtpView = R.id.entryOtpView
    @JvmField val image = R.id.image
    @JvmField val image_view = R.id.image_view
    @JvmField val imageViewRequestAgainOtp = R.id.imageViewRequestAgainOtp
    @JvmField val overlay = R.id.overlay
    @JvmField val permission = R.id.permission
    @JvmField val permission_icon = R.id.permission_icon
    @JvmField val preview = R.id.preview
    @JvmField val preview_container = R.id.preview_container
    @JvmField val primary = R.id.primary
    @JvmField val primary_icon = R.id.primary_icon
    @JvmField val progressBarTextButton = R.id.progressBarTextButton
    @JvmField val recyclerViewLanguages = R.id.recyclerViewLanguages
    @JvmField val secondary = R.id.secondary
    @JvmField val secondary_icon = R.id.secondary_icon
    @JvmField val switch_button = R.id.switch_button
    @JvmField val textViewCountDownTimer = R.id.textViewCountDownTimer
    @JvmField val textViewDoNotReceiveOtp = R.id.textViewDoNotReceiveOtp
    @JvmField val textViewEnterOtp = R.id.textViewEnterOtp
    @JvmField val textViewError = R.id.textViewError
    @JvmField val textViewPhoneNumber = R.id.textViewPhoneNumber
    @JvmField val textViewRequestAgainOtp = R.id.textViewRequestAgainOtp
    @JvmField val textViewTitle = R.id.textViewTitle
    @JvmField val title = R.id.title
    @JvmField val toolbarViewEnterOtp = R.id.toolbarViewEnterOtp
}
