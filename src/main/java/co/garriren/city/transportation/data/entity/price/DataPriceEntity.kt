/*
 * Maps the object found under the data key of a price response.
 */
package co.garriren.city.transportation.data.entity.price

import co.garriren.city.transportation.data.entity.servicetype.ServiceTypeEntity

import com.google.gson.annotations.SerializedName

/**
 * Gson fills prices from the JSON key list.
 */
data class DataPriceEntity (
    @SerializedName("list")
    var prices: List<ServiceTypeEntity>?,
    @SerializedName("tracking_id")
    var trackingId: String?
)
