/*
 * Data holder for a request that groups locations, pricing, participants and settings under one
 * id; every property is nullable, and description is List<Any>, so its elements carry no declared
 * type.
 */
package co.garriren.city.transportation.presentation.base.model

import androidx.annotation.Keep

@Keep
data class RequestModel (
    var origin: List<LocationModel>?,
    var id: Int?,
    var service: ServiceModel?,
    var amount: Double?,
    var tip: Double?,
    var currency: String?,
    var offer: OfferModel?,
    var description: List<Any>?,
    var destinations: List<DestinationModel>?,
    var status: Int?,
    var client: MemberUserModel?,
    var members: List<MemberUserModel>?,
    var expense: List<ExpenseModel>?,
    var reserveTime: Long?,
    var two_way: Int?,
    val setting: SettingRequestModel?
)
