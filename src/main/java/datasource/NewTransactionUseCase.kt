package datasource

import app.remote.BillPaymentApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse

/** Sends balance from one account to another (client/transactions/new). */
class NewTransactionUseCase(private val sendBalanceRepository: BillPaymentApi) :
    SuspendUseCase<NewTransactionUseCase.Params, BaseWalletResponse>() {

    override suspend fun doExecute(params: Params): BaseWalletResponse =
        sendBalanceRepository.payBill(params.fromAccount, params.amount, params.currency, params.toAccount, params.pinCode)

    class Params private constructor(
        val fromAccount: String,
        val amount: String,
        val currency: String,
        val toAccount: String,
        val pinCode: String
    ) {
        companion object {
            fun create(fromAccount: String?, amount: String?, currency: String?, toAccount: String?, pinCode: String?) =
                Params(fromAccount.orEmpty(), amount.orEmpty(), currency.orEmpty(), toAccount.orEmpty(), pinCode.orEmpty())
        }
    }
}
