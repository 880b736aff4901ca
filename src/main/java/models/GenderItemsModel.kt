/*
 * Gson wrapper for the list of gender entries, which may be absent.
 */
package models

import com.google.gson.annotations.SerializedName

data class GenderItemsModel(
    @SerializedName("items") val items: List<GenderModel>?,
)
