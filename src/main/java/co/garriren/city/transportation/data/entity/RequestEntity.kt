/*
 * Describes a transport request as Gson decodes it: origin and destinations are lists of location
 * entities, service, offer and setting are nested objects, and members is a list of member users.
 * Every field is nullable, so a key missing from the JSON yields null rather than a failure.
 */
package co.garriren.city.transportation.data.entity

import co.garriren.city.transportation.data.entity.member.MemberUserEntity
import co.garriren.city.transportation.data.entity.offer.OfferEntity
import co.garriren.city.transportation.data.entity.services.ServiceEntity

import com.google.gson.annotations.SerializedName

/**
 * Description is typed as List<Any>, so Gson fills it with whatever JSON values arrive, such as
 * maps for objects and Double for numbers, and callers must cast. As a data class, its equality
 * and copy cover all thirteen constructor fields.
 */
data class RequestEntity(
        @SerializedName("origin")
        var origin: List<LocationEntity>?,
        @SerializedName("id")
        var id: Int?,
        @SerializedName("service")
        var service: ServiceEntity?,
        @SerializedName("amount")
        var amount: Double?,
        @SerializedName("tip")
        var tip: Double?,
        @SerializedName("currency")
        var currency: String?,
        @SerializedName("offer")
        var offer: OfferEntity?,
        @SerializedName("description")
        var description: List<Any>?,
        @SerializedName("destinations")
        var destinations: List<DestinationEntity>?,
        @SerializedName("members")
        var members: List<MemberUserEntity>?,
        @SerializedName("reserve_time")
        var reserveTime: Long?,
        @SerializedName("two_way")
        var twoWay: Int?,
        @SerializedName("setting")
        var setting: SettingRequestEntity?
)
