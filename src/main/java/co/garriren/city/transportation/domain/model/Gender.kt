/*
 * Mutable pair of a nullable Int id and title string, compared by value.
 */
package co.garriren.city.transportation.domain.model

data class Gender(
        var id: Int?,
        var title: String?
)
