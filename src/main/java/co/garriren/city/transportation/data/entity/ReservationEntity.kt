/*
 * Wraps reservation data in a response, inheriting the shared status fields.
 */
package co.garriren.city.transportation.data.entity

import com.google.gson.annotations.SerializedName

data class ReservationEntity (
        @SerializedName("data")
        val data: DataReservationEntity?): ResponseEntity()
