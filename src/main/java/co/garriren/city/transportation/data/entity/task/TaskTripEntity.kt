/*
 * Describes one trip task as Gson reads it from JSON. Each constructor property is bound to a
 * fixed JSON key by its @SerializedName, so the Kotlin names can change freely but the key strings
 * must match the payload. Nested objects such as servant, members, offer, stop, toastMessage, tips
 * and chat are parsed into their own entity classes.
 */
package co.garriren.city.transportation.data.entity.task

import co.garriren.city.transportation.data.entity.DestinationEntity
import co.garriren.city.transportation.data.entity.LocationEntity
import co.garriren.city.transportation.data.entity.member.MemberUserEntity
import co.garriren.city.transportation.data.entity.offer.OfferEntity
import co.garriren.city.transportation.data.entity.requirement.RequirementEntity
import co.garriren.city.transportation.data.entity.services.ServiceEntity

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key that is missing from the JSON or sent as null leaves that
 * property null, and callers must check before use. JSON keys mix snake_case (change_course,
 * pay_type) and camelCase (toastMessage, lastPointTime). twoWay is an Int, while changeCourse and
 * clearPoint are Booleans. The first fourteen properties are var and can be reassigned after
 * parsing, and the data class's equals and hashCode include them.
 */
data class TaskTripEntity(
        @SerializedName("id") var id: Int?,
        @SerializedName("status") var status: Int?,
        @SerializedName("price") var price: Double?,
        @SerializedName("change_course") var changeCourse: Boolean?,
        @SerializedName("distance") var distance: Double?,
        @SerializedName("duration") var duration: Double?,
        @SerializedName("servant") var servant: MemberUserEntity?,
        @SerializedName("expense") var expense: List<ExpenseEntity>?,
        @SerializedName("currency") var currency: String?,
        @SerializedName("destinations") var destinations: List<DestinationEntity>?,
        @SerializedName("origin") var origin: List<LocationEntity>?,
        @SerializedName("member") var member: MemberUserEntity?,
        @SerializedName("members") var members: List<MemberUserEntity>?,
        @SerializedName("stop") var stop: StopEntity?,
        @SerializedName("toastMessage") val toastMessage: ToastMessageEntity?,
        @SerializedName("offer") val offer: OfferEntity?,
        @SerializedName("two_way") val twoWay: Int?,
        @SerializedName("reserve_time") val reserveTime: Long?,
        @SerializedName("lastPointTime") val lastPointTime: Long?,
        @SerializedName("key") val key: String?,
        @SerializedName("requirements") val requirements: List<RequirementEntity>?,
        @SerializedName("clearPoint") val clearPoint: Boolean?,
        @SerializedName("service") val service: ServiceEntity?,
        @SerializedName("factor") val factor: Factor?,
        @SerializedName("tips") val tips: TipEntity?,
        @SerializedName("pay_type") val paymentType: String?,
        @SerializedName("chat") val chat: ChatEntity?
)
