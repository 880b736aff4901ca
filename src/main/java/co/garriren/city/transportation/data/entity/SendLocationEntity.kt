/*
 * Wraps the reply to a location send, adding data to inherited status fields.
 */
package co.garriren.city.transportation.data.entity

import com.google.gson.annotations.SerializedName

data class SendLocationEntity (
        @SerializedName("data")
        var data: DataSendLocationEntity?
): ResponseEntity()
