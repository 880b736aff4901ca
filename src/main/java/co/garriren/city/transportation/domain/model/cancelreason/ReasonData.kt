/*
 * Immutable id and title pair; both nullable, so readers must null-check each.
 */
package co.garriren.city.transportation.domain.model.cancelreason

data class ReasonData(
    val id: Int?,
    val title: String?
)
