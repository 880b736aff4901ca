/*
 * Gson model of car details: a nested plaque object plus color and tip strings, all nullable.
 */
package co.garriren.city.transportation.data.entity.member

import com.google.gson.annotations.SerializedName

data class CarInfoEntity(
    @SerializedName("plaque")
    var plaque: PlaqueEntity?,
    @SerializedName("color")
    var color: String?,
    @SerializedName("tip")
    var tip: String?)
