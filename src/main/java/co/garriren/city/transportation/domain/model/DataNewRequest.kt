/*
 * Bundles a Request, TaskTrip and Attempt; only request is reassignable, and any of them may be
 * null.
 */
package co.garriren.city.transportation.domain.model

data class DataNewRequest(
    var request: Request?,
    val task: TaskTrip?,
    val attempt: Attempt?
)
