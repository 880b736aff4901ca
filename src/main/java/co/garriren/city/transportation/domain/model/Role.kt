/*
 * Holds a role's id, title, active flag and type, all nullable.
 */
package co.garriren.city.transportation.domain.model

data class Role(
    var id: Int?,
    var title: String?,
    var active: Boolean?,
    var type: Int?
)
