/*
 * Wraps a single nullable service id string in a data class.
 */
package co.garriren.city.transportation.domain.model

data class PushService(
    val serviceId: String?
)
