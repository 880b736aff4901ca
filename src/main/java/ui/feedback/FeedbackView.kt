package ui.feedback

/**
 * Screen contract for showing an error code, a loading state, and dismissing.
 */
interface FeedbackView {
    fun showErrorCode(code: Int)
    fun dismiss()
    fun showLoading()
}
