/*
 * Holds one trip record as a Kotlin data class, so equality, hashCode, toString and copy come from
 * all of its constructor properties.
 */
package co.garriren.city.transportation.domain.model

/**
 * Every property is nullable with no default, so callers pass each one, null included; the first
 * fourteen are var and may change after construction, the rest are val.
 */
data class TaskTrip (
    var id: Int?,
    var status: Int?,
    var price: Double?,
    var changeCourse: Boolean?,
    var distance: Double?,
    var duration: Double?,
    var servant: MemberUser?,
    var expense: List<Expense>?,
    var currency: String?,
    var destinations: List<Destination>?,
    var origin: List<Location>?,
    var member: MemberUser?,
    var members: List<MemberUser>?,
    var stop: Stop?,
    val toastMessage: ToastMessage?,
    val offer: Offer?,
    val twoWay: Int?,
    val reserveTime: Long?,
    val lastPointTime: Long?,
    val key: String?,
    val requirements: List<Requirement>?,
    val clearPoint: Boolean?,
    val service: Service?,
    val factor: FactorTask?,
    val tips: Tip?,
    val paymentType: String?,
    val chat: Chat?
)
