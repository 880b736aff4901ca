/*
 * Carries a single nullable integer, ttw; null passes through unchanged.
 */
package co.garriren.city.transportation.domain.model

data class SettingRequest(
        val ttw: Int?
)
