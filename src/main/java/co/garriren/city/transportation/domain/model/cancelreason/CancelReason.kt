/*
 * A Response subclass wrapping CancelReasonData, which in turn holds the ReasonData list.
 */
package co.garriren.city.transportation.domain.model.cancelreason

import co.garriren.city.transportation.domain.model.Response

data class CancelReason(
    val data: CancelReasonData?
): Response()
