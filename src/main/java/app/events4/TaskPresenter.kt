/*
 * Shows or dismisses text; sets or clears a DiscountModel callback.
 */
package app.events4

import app.gift.DiscountModel

interface TaskPresenter {
    fun showMessage(text: String?)
    fun dismiss()
    fun setCallback(callback: DiscountModel?)
    fun clearCallback()
}
