/*
 * Copies id, title and iBan into a domain InternationalBankAccountNumber; the base response mapper
 * applies it to each element of its account-number list.
 */
package app.wallet.mapper

import co.garriren.city.wallet.data.entity.InternationalBankAccountNumberEntity
import co.garriren.city.wallet.domain.model.InternationalBankAccountNumber

fun InternationalBankAccountNumberEntity.toInternationalBankAccountNumber() =
    InternationalBankAccountNumber(id = id, title = title, iBan = iBan)
