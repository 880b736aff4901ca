/*
 * Gson model of a member user, filled from the JSON keys named in each SerializedName annotation.
 * It nests VehicleEntity, LocationEntity and PositionEntity objects and also carries separate lat
 * and lng coordinates. Every property is nullable, so any key missing from the payload leaves its
 * value null instead of stopping the parse.
 */
package co.garriren.city.transportation.data.entity.member

import co.garriren.city.transportation.data.entity.LocationEntity
import co.garriren.city.transportation.data.entity.PositionEntity

import com.google.gson.annotations.SerializedName

/**
 * Parsing follows the annotation strings, not the Kotlin names: JSON "first_name" and "last_name"
 * fill firstName and lastName. Renaming a property therefore keeps parsing intact, but changing an
 * annotation string breaks it. Those two are val and cannot be reassigned after parsing, while
 * every other property is var and can be updated in place.
 */
data class MemberUserEntity(@SerializedName("id")
                            var id: Int?,
                            @SerializedName("requester")
                            var requester: Int?,
                            @SerializedName("lat")
                            var lat: Double?,
                            @SerializedName("lng")
                            var lng: Double?,
                            @SerializedName("mobile")
                            var mobile: String?,
                            @SerializedName("name")
                            var name: String?,
                            @SerializedName("avatar")
                            var avatar: String?,
                            @SerializedName("distance")
                            var distance: Int?,
                            @SerializedName("duration")
                            var duration: Int?,
                            @SerializedName("route")
                            var route: String?,
                            @SerializedName("vehicle")
                            var vehicle: VehicleEntity?,
                            @SerializedName("location")
                            var location: LocationEntity?,
                            @SerializedName("position")
                            var position: PositionEntity?,
                            @SerializedName("address")
                            var address: String?,
                            @SerializedName("score")
                            var score: Double?,
                            @SerializedName("first_name")
                            val firstName: String?,
                            @SerializedName("last_name")
                            val lastName: String?)
