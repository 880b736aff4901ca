/*
 * Holds the id, name, score, avatar, balance and currency fields also found in Profile, each
 * nullable.
 */
package co.garriren.city.transportation.domain.model

data class ProfileTable(
    var id: Int?,
    var name: String?,
    var score: Int?,
    var avatar: String?,
    var balance: Double?,
    var currency: String?
)
