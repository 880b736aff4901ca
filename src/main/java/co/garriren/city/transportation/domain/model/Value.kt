/*
 * Mutable record of an id, a title, a default flag and a String value, all nullable.
 */
package co.garriren.city.transportation.domain.model

data class Value(
    var id: Int?,
    var title: String?,
    var default: Boolean?,
    var value: String?
)
