/*
 * Holds a nullable ServiceType list and a nullable tracking id string, both in vars.
 */
package co.garriren.city.transportation.domain.model

data class DataGetPrice(
    var prices: List<ServiceType>?,
    var trackingId: String?
)
