/*
 * Extracts transaction details from a JSON string. parseShowTransactionDetails reads the string
 * with Gson, takes its "transaction" object and binds it to a ShowTransactionDetailsEntity.
 * toShowTransactionDetails then converts that entity, keeping billId, accountNumber, status and
 * transactionType.
 */
package app.wallet.mapper

import co.garriren.city.wallet.data.entity.ShowTransactionDetailsEntity
import co.garriren.city.wallet.domain.model.ShowTransactionDetails
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

fun ShowTransactionDetailsEntity.toShowTransactionDetails(): ShowTransactionDetails {
    return ShowTransactionDetails(
        billId = this.billId,
        accountNumber = this.accountNumber,
        status = this.status,
        transactionType = this.transactionType
    )
}

/**
 * If the top-level object has no "transaction" member, getAsJsonObject returns null and fromJson
 * of a null element returns null, so the function returns null. Malformed JSON makes the first
 * fromJson throw.
 */
fun String.parseShowTransactionDetails(): ShowTransactionDetails? {
    val gson = Gson()

    val details = gson.fromJson(this, JsonObject::class.java)
    val showTransactionDetailsJsonObj = details.getAsJsonObject("transaction")
    // For this non-generic class, the TypeToken type is equivalent to passing
    // ShowTransactionDetailsEntity::class.java.
    val type = object : TypeToken<ShowTransactionDetailsEntity>() {}.type

    val gsonShowTransactionDetails: ShowTransactionDetailsEntity? =
        gson.fromJson(showTransactionDetailsJsonObj, type)

    return gsonShowTransactionDetails?.toShowTransactionDetails()
}
