/*
 * Bundles an id, title, pin and list of service types, all nullable.
 */
package co.garriren.city.transportation.domain.model

data class Detail(
    val id: Int?,
    val title: String?,
    val pin: String?,
    val serviceTypes: List<ServiceType>?,
)
