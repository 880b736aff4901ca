/*
 * Wraps the list of subscribable services, and the list itself may be null.
 */
package app.subscribe

data class DataGetSubscribeServicesModel(
    val services: List<SubScribeServiceModel>?
)
