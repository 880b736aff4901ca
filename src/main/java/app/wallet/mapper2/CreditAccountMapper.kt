/*
 * Turns a stored credit account row into a CreditAccount by reading its value column as JSON.
 */
package app.wallet.mapper2

import co.garriren.city.wallet.data.entity.tables.CreditAccountTableEntity
import co.garriren.city.wallet.domain.model.CreditAccount
import com.google.gson.Gson

fun CreditAccountTableEntity.toCreditAccount(): CreditAccount {
    return parseCreditAccount(this)
}

fun parseCreditAccount(accountTable: CreditAccountTableEntity): CreditAccount {
    // A null or empty value gives a default CreditAccount; malformed JSON makes Gson throw
    // instead.
    return if (accountTable.value == null || accountTable.value == "") {
        CreditAccount()
    } else {
        val gson = Gson()
        gson.fromJson(accountTable.value, CreditAccount::class.java)
    }
}
