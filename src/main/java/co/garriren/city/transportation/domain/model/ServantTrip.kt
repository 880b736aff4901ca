/*
 * Bundles a nullable id, mobile, name, avatar and optional Vehicle.
 */
package co.garriren.city.transportation.domain.model

 data class ServantTrip(
    var id: Int?,
    var mobile: String?,
    var name: String?,
    var avatar: String?,
    var vehicle: Vehicle?
 )
