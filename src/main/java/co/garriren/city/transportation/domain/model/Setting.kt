/*
 * Immutable value with an id, off-call flag, user data and language, each nullable.
 */
package co.garriren.city.transportation.domain.model

data class Setting(
        val id: Int?,
        val isOffCall: Boolean?,
        val userData: String?,
        val lang: String?
)
