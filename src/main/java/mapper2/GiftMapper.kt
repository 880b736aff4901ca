/*
 * Converts a Gift into a GiftView by copying its fields and parsing its three timestamps. It also
 * adds display text for the expiry date and the currency name.
 */
package mapper2

import app.factory3.MessageLocalizer
import app.locale.CalendarUtils
import co.garriren.city.wallet.domain.model.Gift
import co.garriren.city.wallet.presentation.model.GiftView

fun toGiftView(inData: Gift): GiftView {
    val outResult = GiftView()
    outResult.id = inData.id
    outResult.title = inData.title
    outResult.scopes = inData.scopes
    outResult.isUseInAllScope = inData.useInAllScope
    outResult.amount = inData.amount
    outResult.currency = inData.currency
    outResult.description = inData.description
    outResult.remainedAmount = inData.remainedAmount
    outResult.expireAt = CalendarUtils.parseTimestamp(inData.expireAt)
    outResult.createdAt = CalendarUtils.parseTimestamp(inData.createdAt)
    outResult.startsAt = CalendarUtils.parseTimestamp(inData.startsAt)
    outResult.status = inData.status
    // The formatter reads expireAt from the view, so this step must come after that timestamp is
    // parsed.
    outResult.formatExpireAt = CalendarUtils.formatDate(outResult.expireAt, true)
    // The name is localized from the currency already copied into the view, so it always follows
    // that value.
    outResult.currencyName = MessageLocalizer.localizeCurrency(outResult.currency)
    return outResult
}

fun Gift.toGiftViewExt() = toGiftView(this)
