/*
 * Immutable settings record with id, offCall, userData and lang, each of which may be null.
 */
package co.garriren.city.transportation.data.entity

data class SettingEntity(
        val id: Int?,
        val offCall: Boolean?,
        val userData: String?,
        val lang: String?)
