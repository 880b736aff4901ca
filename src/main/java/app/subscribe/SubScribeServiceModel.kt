/*
 * Describes a subscribable service by its id, title, icon string and nullable list of service
 * types.
 */
package app.subscribe

import co.garriren.city.transportation.presentation.client.home.model.ServiceTypeModel

data class SubScribeServiceModel(
    val id: Int?,
    val title: String?,
    val icon: String?,
    val serviceType: List<ServiceTypeModel>?
)
