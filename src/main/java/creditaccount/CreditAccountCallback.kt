/*
 * Callback for picking a credit account with its source, or dismissing.
 */
package creditaccount

import co.garriren.city.wallet.presentation.model.CreditAccountView

interface CreditAccountCallback {
    fun onAccountSelected(creditAccountView: CreditAccountView, source: String)

    fun onDismiss()
}
