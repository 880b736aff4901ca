/*
 * Converts a wallet API response entity into the domain BaseWalletResponse. It copies code,
 * message and error, then rebuilds the nested Data payload by calling each field's own mapper
 * extension from the sibling mapper files. An object wrapper exposes the same conversion as a
 * plain function for callers that hold a nullable entity.
 */
package app.wallet.mapper

import co.garriren.city.wallet.data.entity.BaseWalletResponseEntity
import co.garriren.city.wallet.domain.model.BaseWalletResponse
import co.garriren.city.wallet.domain.model.Data

/**
 * Every Data field is read through a safe call on data, so a null data still yields a Data whose
 * fields are all null, never a null Data. Lists are mapped element by element, keeping order and
 * size. unreadCount and qrType pass through unchanged. transaction, giftTransaction, receipt and
 * scanResult all go through toTransaction.
 */
fun BaseWalletResponseEntity.toBaseWalletResponse(): BaseWalletResponse {
    return BaseWalletResponse(
        this.code,
        this.message,
        this.error,
        Data(
            configs = this.data?.configs?.map { it.toConfig() },
            transactions = this.data?.transactions?.map { it.toTransaction() },
            transaction = this.data?.transaction?.toTransaction(),
            giftTransaction = this.data?.giftTransaction?.toTransaction(),
            gifts = this.data?.gifts?.map { it.toGift() },
            unreadCount = this.data?.unreadCount,
            receipt = this.data?.receipt?.toTransaction(),
            filters = this.data?.filters?.map { it.toFilter() },
            currencies = this.data?.currencies?.map { it.toCurrency() },
            exchanged = this.data?.exchanged?.toExchanged(),
            listInternationalBankAccountNumber = this.data?.listInternationalBankAccountNumber?.map { it.toInternationalBankAccountNumber() },
            accounts = this.data?.accounts?.map { it.toCreditAccount() },
            account = this.data?.account?.toCreditAccount(),
            verification = this.data?.verification?.toVerification(),
            scanResult = this.data?.scanResult?.toTransaction(),
            payment = this.data?.payment?.toPayment(),
            qrType = this.data?.qrType,
            phoneContacts = this.data?.phoneContacts?.map { it.toContact() },
            lastTransactionsContacts = this.data?.lastTransactionsContacts?.map { it.toContact() }
        )
    )
}

/** Repositories call the mapping as BaseWalletResponseMapper.toBaseWalletResponse(entity). */
object BaseWalletResponseMapper {
    /**
     * The !! makes a null entity throw NullPointerException instead of producing a response, so
     * callers must pass a non-null entity.
     */
    fun toBaseWalletResponse(entity: BaseWalletResponseEntity?): BaseWalletResponse = entity!!.toBaseWalletResponse()
}
