/*
 * Mutable record of a nullable id, type, title, description, unit and list of Value.
 */
package co.garriren.city.transportation.domain.model

data class Field(
        var id: Int?,
        var type: String?,
        var title: String?,
        var description: String?,
        var unit: String?,
        var values: List<Value>?)
