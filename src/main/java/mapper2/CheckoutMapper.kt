/*
 * Builds a CheckoutView from a domain Checkout by copying its scalar fields and mapping both
 * nested accounts through the credit account mapper. That mapper needs the WalletBaseViewModel, so
 * the same instance is passed down to both accounts.
 */
package mapper2

import app.config2.WalletBaseViewModel
import app.locale.CalendarUtils
import co.garriren.city.wallet.domain.model.Checkout
import co.garriren.city.wallet.presentation.model.CheckoutView

fun toCheckoutView(inData: Checkout, baseViewModel: WalletBaseViewModel): CheckoutView {
    val outResult = CheckoutView()
    outResult.id = inData.id
    outResult.type = inData.type
    outResult.value = inData.value
    outResult.status = inData.status
    outResult.currency = inData.currency
    outResult.iteration = inData.iteration
    outResult.description = inData.description
    outResult.toAccountView = inData.toAccount?.toCreditAccountViewExt(baseViewModel)
    outResult.fromAccountView = inData.fromAccount?.toCreditAccountViewExt(baseViewModel)
    // The request date goes through CalendarUtils.parseTimestamp rather than being copied, so the
    // view holds the parsed form of the raw value.
    outResult.requestDate = CalendarUtils.parseTimestamp(inData.requestDate)
    return outResult
}

fun Checkout.toCheckoutViewExt(baseViewModel: WalletBaseViewModel) = toCheckoutView(this, baseViewModel)
