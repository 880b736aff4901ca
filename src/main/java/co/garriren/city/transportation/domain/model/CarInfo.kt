/*
 * Groups an optional Plaque with nullable color and tip strings.
 */
package co.garriren.city.transportation.domain.model

data class CarInfo(
    var plaque: Plaque?,
    var color: String?,
    var tip: String?
)
