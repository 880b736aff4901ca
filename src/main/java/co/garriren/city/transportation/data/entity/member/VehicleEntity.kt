/*
 * Gson model of a vehicle: an id, a title and a nested CarInfoEntity read from the "info" key.
 */
package co.garriren.city.transportation.data.entity.member

import com.google.gson.annotations.SerializedName

data class VehicleEntity (@SerializedName("id") var id: Int?,
                          @SerializedName("title") var title: String?,
                          @SerializedName("info") var info: CarInfoEntity?)
