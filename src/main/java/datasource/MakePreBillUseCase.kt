package datasource

import app.remote.BillPaymentApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse

/** Asks for the bill of a transfer before it is sent (client/transactions/pre-details). */
class MakePreBillUseCase(private val sendBalanceRepository: BillPaymentApi) :
    SuspendUseCase<MakePreBillUseCase.Params, BaseWalletResponse>() {

    override suspend fun doExecute(params: Params): BaseWalletResponse =
        sendBalanceRepository.payBillLater(params.fromAccount, params.amount, params.toAccount, params.pinCode, params.type)

    class Params private constructor(
        val fromAccount: String,
        val amount: String,
        val toAccount: String,
        val pinCode: String,
        val type: String
    ) {
        companion object {
            fun create(fromAccount: String?, amount: String?, toAccount: String?, pinCode: String?, type: String?) =
                Params(fromAccount.orEmpty(), amount.orEmpty(), toAccount.orEmpty(), pinCode.orEmpty(), type.orEmpty())
        }
    }
}
