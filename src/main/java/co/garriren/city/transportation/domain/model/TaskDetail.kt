/*
 * Holds one task's details, including price, tip, creation time, distance, duration, origin,
 * destinations, factor, assigned member and score, all nullable.
 */
package co.garriren.city.transportation.domain.model

data class TaskDetail(
    val id: Int?,
    val price: Double?,
    val tip: Double?,
    val createdAt: Long?,
    val currency: String?,
    val distance: Double?,
    val duration: Long?,
    val destinations: List<Destination>?,
    val origin: Destination?,
    val factor: Factor?,
    val servant: MemberUser?,
    val score: Int?,
)
