/*
 * Plain holder for a trip's task, service and area ids plus the area name.
 */
package co.garriren.city.transportation.data.entity

data class CurrentTripEntity(
    var taskId: Int?,
    var serviceId: Int?,
    var areaId: Int?,
    var area: String?
)
