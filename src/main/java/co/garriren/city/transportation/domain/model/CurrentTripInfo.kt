/*
 * Holds a non-null area string with an optional payment string, both read-only.
 */
package co.garriren.city.transportation.domain.model

data class CurrentTripInfo(
    val area: String,
    val payment: String?
)
