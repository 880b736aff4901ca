/*
 * Describes one expense with tip and amount as doubles, text fields and a SettingColor, all
 * nullable.
 */
package co.garriren.city.transportation.domain.model

data class Expense(
    var tip: Double?,
    var amount: Double?,
    var type: String?,
    var description: String?,
    var settingColor: SettingColor?
)
