/*
 * Holds a price so far, a service type list and a total, each of which may be null.
 */
package co.garriren.city.transportation.domain.model

data class DataTaskPoint(
    val priceSoFar: PriceSoFar?,
    val list: List<ServiceType>?,
    val total: Total?,
)
