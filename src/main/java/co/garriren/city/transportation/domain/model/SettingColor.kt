/*
 * Mutable text style of two color strings and a bold flag, all nullable.
 */
package co.garriren.city.transportation.domain.model

data class SettingColor(
        var color: String?,
        var backgroundColor: String?,
        var bold: Boolean?
)
