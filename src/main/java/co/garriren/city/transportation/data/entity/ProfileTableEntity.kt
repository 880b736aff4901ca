/*
 * Holds mutable, nullable profile values; unlike the other entities here, no field names a
 * serialized key.
 */
package co.garriren.city.transportation.data.entity

data class ProfileTableEntity(
    var id: Int?,
    var name: String?,
    var score: Int?,
    var avatar: String?,
    var balance: Double?,
    var currency: String?
)
