/*
 * Holds fourteen nullable request fields; all but setting are var, so they can be reassigned after
 * construction.
 */
package co.garriren.city.transportation.domain.model

/**
 * Equality and copy compare all fields.
 */
data class Request(
    var origin: List<Location>?,
    var id: Int?,
    var service: Service?,
    var amount: Double?,
    var tip: Double?,
    var currency: String?,
    var offer: Offer?,
    var description: List<Any>?,
    var destinations: List<Destination>?,
    var members: List<MemberUser>?,
    var expense: List<Expense>?,
    var reserveTime: Long?,
    var twoway: Int?,
    val setting: SettingRequest?
)
