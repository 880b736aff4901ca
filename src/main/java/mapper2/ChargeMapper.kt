/*
 * Builds a ChargeView from a domain Charge by copying each field one to one. The scanning user is
 * mapped through toUserView only when it is present.
 */
package mapper2

import co.garriren.city.wallet.domain.model.Charge
import co.garriren.city.wallet.presentation.model.ChargeView

fun toChargeView(iCharge: Charge): ChargeView {
    val outResult = ChargeView()
    outResult.whoScanned = iCharge.whoScanned?.toUserView()
    outResult.currency = iCharge.currency
    outResult.status = iCharge.status
    outResult.amount = iCharge.amount
    outResult.code = iCharge.code
    outResult.id = iCharge.id
    return outResult
}

fun Charge.toChargeViewExt() = toChargeView(this)
