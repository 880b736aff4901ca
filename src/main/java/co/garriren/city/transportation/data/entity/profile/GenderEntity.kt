/*
 * A gender option given as an id and a title; either is null when its key is absent.
 */
package co.garriren.city.transportation.data.entity.profile

import com.google.gson.annotations.SerializedName

data class GenderEntity(
    @SerializedName("id")
    var id: Int?,
    @SerializedName("title")
    var title: String?
)
