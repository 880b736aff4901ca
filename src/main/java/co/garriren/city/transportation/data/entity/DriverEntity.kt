/*
 * Gson maps one driver from JSON into an id, a Double distance, a PositionEntity location and its
 * service types.
 */
package co.garriren.city.transportation.data.entity

import co.garriren.city.transportation.data.entity.servicetype.ServiceTypeEntity
import com.google.gson.annotations.SerializedName

/**
 * All fields are mutable and nullable, and serviceTypes is a MutableList that callers can change
 * after parsing.
 */
data class DriverEntity(
        @SerializedName("id") var id: Int?,
        @SerializedName("distance") var distance: Double?,
        @SerializedName("location") var location: PositionEntity?,
        @SerializedName("service_types") var serviceTypes: MutableList<ServiceTypeEntity>?
)
