/*
 * Gson maps one JSON destination object into these fields by their serialized names, and every
 * field is nullable, so any missing key reads as null.
 */
package co.garriren.city.transportation.data.entity

import com.google.gson.annotations.SerializedName

/**
 * status, is_final and switched arrive as Int values rather than Booleans, and createdAt is a
 * Long, so readers must null-check each value before use.
 */
data class DestinationEntity(
        @SerializedName("id") var id: Int?,
        @SerializedName("status") var status: Int?,
        @SerializedName("price") var price: Double?,
        @SerializedName("is_final") var isFinal: Int?,
        @SerializedName("switched") var switched: Int?,
        @SerializedName("distance") var distance: Int?,
        @SerializedName("duration") var duration: Int?,
        @SerializedName("time") var time: Int?,
        @SerializedName("route") var route: String?,
        @SerializedName("lat") var lat: Double?,
        @SerializedName("lng") var lng: Double?,
        @SerializedName("address") var address: String?,
        @SerializedName("step") var step: Int?,
        @SerializedName("created_at") var createdAt: Long?,
        @SerializedName("currency") val currency: String?)
