/*
 * Callbacks for an IBAN screen: back, account name text change, and IBAN selection, which may pass
 * null.
 */
package wallet.view

import co.garriren.city.wallet.presentation.model.InternationalBankAccountNumberView

interface IbanActionListener {
    fun onBackClicked()

    fun onAccountNameChanged(userName: String)

    fun onIbanSelected(selectedIban: InternationalBankAccountNumberView?)
}
