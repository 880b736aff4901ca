/*
 * Maps a Payment to a PaymentView by copying its url and vendor.
 */
package mapper2

import co.garriren.city.wallet.domain.model.Payment
import co.garriren.city.wallet.presentation.model.PaymentView

fun Payment.toPaymentView() = PaymentView(
    url = url,
    vendor = vendor
)
