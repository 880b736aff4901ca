/*
 * Immutable entry with id, title, icon and a nullable list of ServiceType values.
 */
package co.garriren.city.transportation.domain.model

data class SubscribeServices(
        val id: Int?,
        val title: String?,
        val icon: String?,
        val serviceType: List<ServiceType>?
)
