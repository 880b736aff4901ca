/*
 * Holds a nullable list of ReasonData, so null and empty are separate cases.
 */
package co.garriren.city.transportation.domain.model.cancelreason

data class CancelReasonData(
    val reasons: List<ReasonData>?
)
