/*
 * Callbacks for an IBAN list: item click, plus favourite change and delete, which both carry the
 * item and an index. A separate call signals that the list is empty.
 */
package wallet.view

import co.garriren.city.wallet.presentation.model.InternationalBankAccountNumberView

interface IbanListListener {
    fun onIbanClicked(ibanPresentation: InternationalBankAccountNumberView)

    fun onIbanFavoriteChanged(ibanPresentation: InternationalBankAccountNumberView, index: Int)

    fun onIbanDeleted(ibanPresentation: InternationalBankAccountNumberView, index: Int)

    fun onIbanListEmpty()
}
