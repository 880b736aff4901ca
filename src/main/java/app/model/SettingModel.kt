/*
 * Holds a settings record: an id, an off-call flag, a user data string and a language.
 */
package app.model

data class SettingModel(
    val id: Int?,
    var isOffCall: Boolean?,
    var userData: String?,
    var lang: String?,
)
