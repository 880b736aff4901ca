/*
 * Use case that fetches the international bank account numbers from WalletApi and returns its
 * BaseWalletResponse; it needs no input, so NoParams is an empty marker instance.
 */
package app.repository.injection

import app.remote.WalletApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse

class GetCashBalanceUseCase(
    private val cashRepository: WalletApi
) : SuspendUseCase<GetCashBalanceUseCase.NoParams, BaseWalletResponse>() {

    override suspend fun doExecute(params: NoParams): BaseWalletResponse {
        return cashRepository.getInternationalBankAccountNumbers()
    }

    class NoParams
}
