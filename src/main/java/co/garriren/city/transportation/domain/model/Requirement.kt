/*
 * Holds a requirement record with seven nullable, reassignable fields, including a segment list.
 */
package co.garriren.city.transportation.domain.model

data class Requirement(
    var id: Int?,
    var type: String?,
    var showIn: String?,
    var title: String?,
    var segments: List<Segment>?,
    var value: String?,
    var key: String?,
)
