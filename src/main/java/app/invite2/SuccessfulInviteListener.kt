/*
 * Callbacks that the invite layout fires for its share and close actions.
 */
package app.invite2

interface SuccessfulInviteListener {
    fun onShareClick()
    fun onCloseClick()
}
