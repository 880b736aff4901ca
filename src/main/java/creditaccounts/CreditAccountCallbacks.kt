/*
 * Declares the actions a credit-account UI reports for a CreditAccountView: a click and a long
 * click, five setters that pass one account with a new boolean flag, and three actions with no
 * arguments (clear, cancel and refresh).
 */
package creditaccounts

import co.garriren.city.wallet.presentation.model.CreditAccountView

interface CreditAccountCallbacks {
    fun onAccountClicked(accountView: CreditAccountView)

    fun onAccountLongClicked(accountView: CreditAccountView)

    fun setAccountHidden(
        accountView: CreditAccountView,
        hidden: Boolean,
    )

    fun setAccountFavorite(
        accountView: CreditAccountView,
        favorite: Boolean,
    )

    fun setAccountVisible(
        accountView: CreditAccountView,
        visible: Boolean,
    )

    fun setAccountEnabled(
        accountView: CreditAccountView,
        enabled: Boolean,
    )

    fun setAccountSelectedState(
        accountView: CreditAccountView,
        selected: Boolean,
    )

    fun onClear()

    fun onCancel()

    fun onRefresh()
}
