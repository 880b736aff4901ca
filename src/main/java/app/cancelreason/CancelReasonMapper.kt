/*
 * Converts a ReasonData into a CancelReasonModel by copying its id and title unchanged.
 */
package app.cancelreason

import co.garriren.city.transportation.domain.model.cancelreason.ReasonData

fun ReasonData.toCancelReasonModel(): CancelReasonModel {
    return CancelReasonModel(id, title)
}
