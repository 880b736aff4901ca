/*
 * Wraps a read-only, nullable list of SubscribeServices; under equality, null and an empty list
 * differ.
 */
package co.garriren.city.transportation.domain.model

data class DataGetSubscribeService(
    val services: List<SubscribeServices>?
)
