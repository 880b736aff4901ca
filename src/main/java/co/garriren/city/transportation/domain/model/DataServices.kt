/*
 * Wraps a nullable, read-only list of Service entries.
 */
package co.garriren.city.transportation.domain.model

data class DataServices(
    val services: List<Service>?
)
