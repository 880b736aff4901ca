/*
 * Wraps a response whose "past_trips" JSON array becomes a nullable list of PastTripEntity.
 */
package co.garriren.city.transportation.data.entity

import com.google.gson.annotations.SerializedName

data class PastTripsEntity (
    @SerializedName("past_trips")
    val pastTrips: List<PastTripEntity>?
) : ResponseEntity()
