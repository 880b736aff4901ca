package res

import co.garriren.city.R

/** View ids the code reads by name (sign-in screens, sheets, media grid), pointing at R. */
object ViewIds {
    @JvmField val badge = R.id.badge
    @JvmField val capture = R.id.capture
    @JvmField val constraintLayoutRequestAgainOtp = R.id.constraintLayoutRequestAgainOtp
    @JvmField val containerId = R.id.containerId
    @JvmField val entryOtpView = R.id.entryOtpView
    @JvmField val image = R.id.image
    @JvmField val imageViewRequestAgainOtp = R.id.imageViewRequestAgainOtp
    @JvmField val overlay = R.id.overlay
    @JvmField val permission = R.id.permission
    @JvmField val preview = R.id.preview
    @JvmField val primary = R.id.primary
    @JvmField val progressBarTextButton = R.id.progressBarTextButton
    @JvmField val recyclerViewLanguages = R.id.recyclerViewLanguages
    @JvmField val secondary = R.id.secondary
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
