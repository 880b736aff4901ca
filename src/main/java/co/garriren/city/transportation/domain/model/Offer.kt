/*
 * Holds an offer's text, an integer value and a SettingColor, each nullable and reassignable.
 */
package co.garriren.city.transportation.domain.model

data class Offer(
    var text: String?,
    var value: Int?,
    var settingColor: SettingColor?
)
