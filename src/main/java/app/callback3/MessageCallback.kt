/*
 * Callback contract for showing an error, hiding loading and retrying.
 */
package app.callback3

interface MessageCallback {
     fun showError(message: String)

     fun hideLoading()

    fun onRetry()
}
