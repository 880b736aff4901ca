/*
 * Models a user profile as Gson reads it, mapping snake_case JSON keys to camelCase fields, with
 * nested language, role and gender objects.
 */
package co.garriren.city.transportation.data.entity.profile

import co.garriren.city.transportation.data.entity.LanguageEntity
import co.garriren.city.transportation.data.entity.RoleEntity

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable because a key missing from the JSON leaves it null; birthDate and
 * version stay raw strings and balance a Double, with no parsing done here.
 */
data class ProfileEntity(
    @SerializedName("id")
    var id: Int?,
    @SerializedName("mobile")
    var mobile: String?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("auth_id")
    var authId: String?,
    @SerializedName("auth_token")
    var authToken: String?,
    @SerializedName("birth_date")
    var birthDate: String?,
    @SerializedName("language")
    var language: LanguageEntity?,
    @SerializedName("version")
    var version: String?,
    @SerializedName("balance")
    var balance: Double?,
    @SerializedName("score")
    var score: Int?,
    @SerializedName("roles")
    var roles: List<RoleEntity>?,
    @SerializedName("avatar")
    var avatar: String?,
    @SerializedName("gender")
    var gender: GenderEntity?,
    @SerializedName("currency")
    var currency: String?
)
