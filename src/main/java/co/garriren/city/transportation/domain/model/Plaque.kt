/*
 * Groups five nullable, reassignable strings: city, code, text, color and country.
 */
package co.garriren.city.transportation.domain.model

data class Plaque(
    var city: String?,
    var code: String?,
    var text: String?,
    var color: String?,
    var country: String?
)
