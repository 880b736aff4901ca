/*
 * Collects the gender entries that Gson finds under the JSON "items" key.
 */
package app.response

import com.google.gson.annotations.SerializedName

data class GenderItemsEntity(
    @SerializedName("items") val items: List<GenderEntity>?
)
