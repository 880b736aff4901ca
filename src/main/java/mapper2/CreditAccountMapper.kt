/*
 * Converts credit accounts between domain and view forms. The view direction needs a
 * WalletBaseViewModel, maps the nested user and configs through their own mappers, and adds a
 * localized phone hint chosen by currency. The reverse direction copies the same stored fields
 * back and does not set that hint.
 */
package mapper2

import app.config2.WalletBaseViewModel
import app.factory3.MessageLocalizer
import co.garriren.city.wallet.domain.model.CreditAccount
import co.garriren.city.wallet.presentation.model.CreditAccountView

fun toCreditAccountView(inData: CreditAccount, baseViewModel: WalletBaseViewModel): CreditAccountView {
    val outResult = CreditAccountView(baseViewModel = baseViewModel)
    outResult.id = inData.id
    outResult.type = inData.type
    outResult.title = inData.title
    outResult.amount = inData.amount
    outResult.blockedAmount = inData.blockedAmount
    outResult.currency = inData.currency
    outResult.userView = inData.user?.toUserView()
    outResult.accountNumber = inData.accountNumber
    outResult.status = inData.status
    outResult.configViews = inData.configs?.toConfigViewListExt()
    // The hint is derived from the account's currency, so it is recomputed on every mapping rather
    // than read from the domain model.
    outResult.enterDestinationPhoneNumber = MessageLocalizer.getDestinationPhoneHint(inData.currency)
    return outResult
}

/**
 * Every account in the list is built with the same baseViewModel instance.
 */
fun toCreditAccountViewList(inData: List<CreditAccount>, baseViewModel: WalletBaseViewModel): MutableList<CreditAccountView> = mutableListOf<CreditAccountView>().apply {
    inData.forEach {
        add(toCreditAccountView(it, baseViewModel))
    }
}

/**
 * Needs no view model. The user goes back through UserView.toUser, which copies the name as
 * displayed, so a partner's localized name is what gets written into the domain user.
 */
fun toCreditAccount(inData: CreditAccountView): CreditAccount {
    val outResult = CreditAccount()
    outResult.id = inData.id
    outResult.type = inData.type
    outResult.title = inData.title
    outResult.amount = inData.amount
    outResult.blockedAmount = inData.blockedAmount
    outResult.currency = inData.currency
    outResult.user = inData.userView?.toUser()
    outResult.accountNumber = inData.accountNumber
    outResult.status = inData.status
    outResult.configs = inData.configViews?.toConfigListExt()
    return outResult
}

fun CreditAccountView.toCreditAccountExt() = toCreditAccount(this)

fun CreditAccount.toCreditAccountViewExt(baseViewModel: WalletBaseViewModel) = toCreditAccountView(this, baseViewModel)

fun List<CreditAccount>.toCreditAccountViewListExt(baseViewModel: WalletBaseViewModel) = toCreditAccountViewList(this, baseViewModel)
