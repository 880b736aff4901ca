/*
 * Builds a TransactionView from a Transaction by combining copied fields with localized titles,
 * parsed and formatted dates, and share links built from stored settings. Settings are read
 * through GetSettingsTableUseCase under the id returned by getDeviceId. The nested charge,
 * checkout, accounts, gift and user each go through their own mappers. Each call runs the settings
 * use case up to three times.
 */
package mapper2

import app.config2.WalletBaseViewModel
import app.factory3.MessageLocalizer
import app.locale.CalendarUtils
import app.network3.GetSettingsTableUseCase
import app.ui.style.UiUtils
import co.garriren.core.KakManager
import co.garriren.city.wallet.domain.model.Transaction
import co.garriren.city.wallet.presentation.model.CreditAccountView
import co.garriren.city.wallet.presentation.model.TransactionView
import com.google.gson.Gson

// Falls back to a fixed id when the account id cannot be read.
fun getDeviceId(): String {
    try {
        return KakManager.getAccountId()
    } catch (e: Exception) {
        return "123"
    }
}

/**
 * A null currency and an empty currency both count as missing. In that case it tries the current
 * credit account stored in settings, then the currency a new CreditAccountView starts with.
 */
fun transactionCurrency(transaction: Transaction, selectSettingUseCase: GetSettingsTableUseCase, baseViewModel: WalletBaseViewModel): String? {
    if (!transaction.currency.isNullOrEmpty()) {
        return transaction.currency
    } else {
        val currentAccount =  selectSettingUseCase.execute(GetSettingsTableUseCase.Params.create(
            accountId = getDeviceId(),
            key = "current_credit_account"
        ))
        // The stored value is parsed as CreditAccountView JSON. A null or empty value skips
        // parsing and uses the default from a freshly built view.
        if ( currentAccount?.value != null && currentAccount.value != "" ){
            return Gson().fromJson(currentAccount.value, CreditAccountView::class.java).currency
        }else{
            return CreditAccountView(baseViewModel = baseViewModel).currency
        }
    }
}

fun toTransactionView(transaction: Transaction, selectSettingUseCase: GetSettingsTableUseCase, baseViewModel: WalletBaseViewModel): TransactionView {
    // For task, transfer and tip, the title key gets a direction suffix. For example, an incoming
    // transfer looks up transfer_from and an outgoing tip looks up tip_to. Any other type uses the
    // bare type.
    val transactionStatusKey = when (transaction.type) {
        "task", "transfer", "tip" -> {
            if (transaction.isIncoming) {
                "_from"
            } else {
                "_to"
            }
        }
        else -> ""
    }
    val outResult = TransactionView()
    outResult.id = transaction.id
    outResult.type = transaction.type
    outResult.fullTitle = MessageLocalizer.getTransactionTypeTitle(transaction.type + transactionStatusKey)
    outResult.title = MessageLocalizer.getTransactionTypeTitle(transaction.type + transactionStatusKey)
    outResult.date = CalendarUtils.parseTimestamp(transaction.date.toString())
    outResult.billId = transaction.billId
    outResult.shareBillUrl = selectSettingUseCase.execute(GetSettingsTableUseCase.Params.create(
        accountId = getDeviceId(),
        key = "wallet_share_bill_url"
    )).let{
        // The bill link is the stored base with the bill id appended. When no base is stored, the
        // link is an empty string rather than null.
        if ( it?.value != null && it.value != "" ){
            it.value + transaction.billId
        }else{
            ""
        }
    }
    outResult.status = transaction.status
    outResult.reason = transaction.reason
    outResult.chargeView = transaction.charge?.toChargeViewExt()
    outResult.chargeShareUrl = selectSettingUseCase.execute(GetSettingsTableUseCase.Params.create(
        accountId = getDeviceId(),
        key = "wallet_share_qr_url"
    )).let{
        // The QR share link appends the charge code to its stored base in the same way. It uses a
        // fixed literal when there is no charge or no code.
        if ( it?.value != null && it.value != "" ){
            it.value + (transaction.charge?.code ?: "Oops!!")
        }else{
            ""
        }
    }
    outResult.amount = transaction.amount
    outResult.whoActed = transaction.whoActed?.toUserView()
    outResult.currency = transactionCurrency(transaction, selectSettingUseCase, baseViewModel)
    // This runs after the currency is resolved, so a fallback currency also gets a localized name.
    outResult.currencyName = MessageLocalizer.localizeCurrency(outResult.currency)
    outResult.checkoutView = transaction.checkout?.toCheckoutViewExt(baseViewModel)
    // A missing checkout or checkout status is looked up as unknown, so a title is requested in
    // every case.
    outResult.checkoutStatusTitle = MessageLocalizer.getCheckoutStatusTitle(transaction.checkout?.status ?: "unknown")
    outResult.description = transaction.description
    outResult.isIncoming = transaction.isIncoming
    outResult.toAccountView = transaction.toAccount?.toCreditAccountViewExt(baseViewModel)
    outResult.fromAccountView = transaction.fromAccount?.toCreditAccountViewExt(baseViewModel)
    outResult.giftView = transaction.gift?.toGiftViewExt()
    // The date text reads the parsed date already stored in the view. It is only set when the raw
    // date is non-null.
    transaction.date?.let {
        outResult.formattedDate = "${CalendarUtils.formatDate(outResult.date, true)} - ${CalendarUtils.formatTime(outResult.date)}"
    }
    // The amount and status display fields stay unset when their source value is null.
    transaction.amount?.let {
        outResult.formattedAmount = UiUtils.formatNumber("${it}")
    }
    transaction.status?.let {
        outResult.translatedStatus = MessageLocalizer.getTransactionStatusTitle(it)
    }
    return outResult
}

fun Transaction.toTransactionViewExt(selectSettingUseCase: GetSettingsTableUseCase, baseViewModel: WalletBaseViewModel) =
    toTransactionView(this, selectSettingUseCase, baseViewModel)
