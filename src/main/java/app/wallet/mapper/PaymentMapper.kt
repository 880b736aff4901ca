/*
 * Maps a PaymentEntity's url and vendor positionally into a domain Payment.
 */
package app.wallet.mapper

import co.garriren.city.wallet.data.entity.PaymentEntity
import co.garriren.city.wallet.domain.model.Payment

fun PaymentEntity.toPayment() = Payment(url, vendor)
