/*
 * Holds one cost: id, currency, total, discount and discount code, all nullable and kept by @Keep.
 */
package co.garriren.city.transportation.presentation.client.home.model

import androidx.annotation.Keep

@Keep
data class CostModel(
    var id: Int?,
    var currency: String?,
    var total: Float?,
    var discount: Float?,
    var discountCode: Float?
)
