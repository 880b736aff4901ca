/*
 * Extension that converts a cost entity into a domain Cost, copying id, currency, total, discount
 * and discount code.
 */
package app.payment.mapper

import co.garriren.city.transportation.data.entity.paymentmethod.CostEntity
import co.garriren.city.transportation.domain.model.Cost

fun CostEntity.toCost() = Cost(
    id = id,
    currency = currency,
    total = total,
    discount = discount,
    discountCode = discountCode
)
