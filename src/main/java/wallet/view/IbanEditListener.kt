/*
 * Callbacks for editing an IBAN: cancel, the edited text, and a chosen IBAN that may be null.
 */
package wallet.view

import co.garriren.city.wallet.presentation.model.InternationalBankAccountNumberView

interface IbanEditListener {
    fun onEditCancelled()

    fun onIbanEdited(iban: String)

    fun onIbanChosen(selectedIban: InternationalBankAccountNumberView?)
}
