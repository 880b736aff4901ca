/*
 * Holds one service type's pricing, display, request and payment settings as a plain data holder
 * with no behaviour of its own. Every field is nullable. The var fields can be changed after
 * construction, such as amount, selected, tipAmount, options, reservedTime, payment method and
 * region.
 */
package co.garriren.city.transportation.presentation.client.home.model

import androidx.annotation.Keep
import discount.DiscountModel
import co.garriren.city.transportation.presentation.base.model.OfferModel
import co.garriren.city.transportation.presentation.client.requirement.model.KeyModel
import co.garriren.city.transportation.presentation.client.requirement.model.RequirementModel

@Keep
data class ServiceTypeModel(
    val id: Int?,
    val title: String?,
    val icon: String?,
    var amount: Double?,
    val min: Double?,
    val max: Double?,
    val tip: Double?,
    val currency: String?,
    val offer: OfferModel?,
    val advertise: List<Any>?,
    val description: String?,
    val requirements: List<RequirementModel>?,
    val keys: List<KeyModel>?,
    val canRequest: Int?,
    val inCity: Int?,
    val priority: Int?,
    var selected: Boolean?,
    val inactiveIconUrl: String?,
    val slawIconUrl: String?,
    val type: String?,
    var tipAmount: Double?,
    var changePrice: Double?,
    var isSubscribed: Int?,
    var options: List<OptionModel>?,
    var isTwoWay: Boolean?,
    var reservedTime: Long?,
    var displayReservedTime: String?,
    var discountCodeId: Int?,
    var paymentMethod: String?,
    var paymentMethodTitle: String?,
    var region: RegionModel?,
    var percentAmount: Double?,
    var steps: List<StepModel>?,
    val discountCode: DiscountModel?
)
