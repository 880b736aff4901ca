/*
 * Holds profile data, including auth id and token, roles, language, gender and balance; each
 * property is a nullable var, so it can change after construction.
 */
package co.garriren.city.transportation.domain.model

data class Profile(
    var id: Int?,
    var mobile: String?,
    var name: String?,
    var authId: String?,
    var authToken: String?,
    var birthDate: String?,
    var language: Language?,
    var version: String?,
    var balance: Double?,
    var score: Int?,
    var roles: List<Role>?,
    var avatar: String?,
    var gender: Gender?,
    var currency: String?
)
