/*
 * Trip summary that pairs a non-null area string with an optional payment string.
 */
package co.garriren.city.transportation.data.entity

data class CurrentTripInfoEntity(
    var area: String,
    var payment: String?
)
