/*
 * Pairs a required urlName with an optional url, cert and list of pins.
 */
package co.garriren.city.transportation.domain.model

data class BaseApi(
    var urlName: String,
    var url: String?,
    var cert: String?,
    var pins: List<String>?
)
