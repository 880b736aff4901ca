/*
 * Gson model of one config entry: a key with a single value and a list of values.
 */
package co.garriren.city.wallet.data.entity

import com.google.gson.annotations.SerializedName

data class ConfigEntity(
    @SerializedName("key") var key: String? = null,
    @SerializedName("value") var value: String? = null,
    @SerializedName("values") var values: List<String>? = null
)
