/*
 * Holds nullable taskId, serviceId and areaId integers plus an area string, all mutable.
 */
package co.garriren.city.transportation.domain.model

data class CurrentTrip(
    var taskId: Int?,
    var serviceId: Int?,
    var areaId: Int?,
    var area: String?
)
