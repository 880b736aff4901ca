/*
 * Response for ticket creation, whose "data" payload stays untyped, exactly as Gson parses it.
 */
package co.garriren.city.transportation.data.entity

import com.google.gson.annotations.SerializedName

data class CreateTicketEntity(
    @SerializedName("data")
    val data: Any?
) : ResponseEntity()
