/*
 * Wraps the exchanged amount and currency that Gson reads from the "exchanged" key.
 */
package app.response

import com.google.gson.annotations.SerializedName

data class WalletInfoEntity(
    @SerializedName("exchanged") val exchanged: ExchangedEntity?
)
