/*
 * Holds one service type as the server sends it in JSON, for Gson to fill: @SerializedName binds
 * each property to its key, and nested objects and lists map onto the offer, requirement, key,
 * option, region, step and discount entities. Every property is nullable, so a missing key comes
 * through as null and readers must check it.
 */
package co.garriren.city.transportation.data.entity.servicetype

import co.garriren.city.transportation.data.entity.discountcode.DiscountEntity
import co.garriren.city.transportation.data.entity.offer.OfferEntity
import co.garriren.city.transportation.data.entity.requirement.RequirementEntity

import com.google.gson.annotations.SerializedName

/**
 * Only steps is a var, so it can be replaced after parsing, which also changes the equals and
 * hashCode the data class builds from every property. Because advertise is a List<Any>, Gson gives
 * its items as generic maps, lists, strings or Doubles.
 */
data class ServiceTypeEntity(
    @SerializedName("id")
    val id: Int?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("icon")
    val icon: String?,

    @SerializedName("amount")
    val amount: Double?,

    @SerializedName("min")
    val min: Double?,

    @SerializedName("max")
    val max: Double?,

    @SerializedName("tip")
    val tip: Double?,

    @SerializedName("currency")
    val currency: String?,

    @SerializedName("offer")
    val offer: OfferEntity?,

    @SerializedName("advertise")
    val advertise: List<Any>?,

    @SerializedName("description")
    val description: String?,

    @SerializedName("requirements")
    val requirements: List<RequirementEntity>?,

    @SerializedName("keys")
    val keys: List<KeyEntity>?,

    @SerializedName("canRequest")
    val canRequest: Int?,

    @SerializedName("inCity")
    val inCity: Int?,

    @SerializedName("priority")
    val priority: Int?,

    @SerializedName("selected")
    val selected: Boolean?,

    @SerializedName("inactiveIconUrl")
    val inactiveIconUrl: String?,

    @SerializedName("slawIconUrl")
    val slawIconUrl: String?,

    @SerializedName("type")
    val type: String?,

    @SerializedName("is_subscribed")
    val isSubscribed: Int?,

    @SerializedName("options")
    val options: List<OptionEntity>?,

    @SerializedName("region")
    val region: RegionEntity?,

    @SerializedName("steps")
    var steps: List<StepEntity>?,

    @SerializedName("discount_code")
    val discountCode: DiscountEntity?
)
