package app.payment.mapper

import co.garriren.city.transportation.data.entity.paymentmethod.WillPayEntity
import co.garriren.city.transportation.domain.model.WillPay

/**
 * Only payedByGift is carried over into the domain WillPay.
 */
fun WillPayEntity.toWillPay() = WillPay(
    payedByGift = payedByGift
)
