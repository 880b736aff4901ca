/*
 * Builds an InternationalBankAccountNumberView by passing the model's id, title and iBan through
 * unchanged.
 */
package mapper2

import co.garriren.city.wallet.domain.model.InternationalBankAccountNumber
import co.garriren.city.wallet.presentation.model.InternationalBankAccountNumberView

fun InternationalBankAccountNumber.toIbanView() = InternationalBankAccountNumberView(
    id = id,
    title = title,
    iBan = iBan
)
