/*
 * Callbacks for editing a credit account: retry, cancel, and separate saved and updated events.
 * Both events carry the CreditAccountView plus account and IBAN number strings.
 */
package wallet.listener

import co.garriren.city.wallet.presentation.model.CreditAccountView

interface CreditAccountEditListener {
    fun onRetry()

    fun onCancel()

    fun onCreditAccountSaved(accountData: CreditAccountView, accountNumber: String, ibanNumber: String)

    fun onCreditAccountUpdated(accountView: CreditAccountView, accountNumber: String, ibanNumber: String)
}
