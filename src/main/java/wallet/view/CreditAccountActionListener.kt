/*
 * Callbacks for a credit account action: retry, cancel, and a confirmation carrying the
 * CreditAccountView, amount and card number.
 */
package wallet.view

import co.garriren.city.wallet.presentation.model.CreditAccountView

interface CreditAccountActionListener {
    fun onRetry()

    fun onCancel()

    fun onCreditAccountConfirmed(accountData: CreditAccountView, creditAmount: String, cardNumber: String)
}
