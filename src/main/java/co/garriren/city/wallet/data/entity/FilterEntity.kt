/*
 * A filter key with its list of item strings, mapped from JSON.
 */
package co.garriren.city.wallet.data.entity

import com.google.gson.annotations.SerializedName

data class FilterEntity(
    @SerializedName("key") var key: String? = null,
    @SerializedName("items") var items: List<String>? = null
)
