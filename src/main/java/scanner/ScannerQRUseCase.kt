package scanner

import app.remote.PinApi
import app.usecase3.SuspendUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse

/** Hands a scanned QR code to the server for an account (client/qr/scan: qr_code, to_account). */
class ScannerQRUseCase(private val repository: PinApi) :
    SuspendUseCase<ScannerQRUseCase.Params, BaseWalletResponse>() {

    override suspend fun doExecute(inputs: Params): BaseWalletResponse =
        repository.scanQr(inputs.qrCode, inputs.accountNumber)

    class Params private constructor(val accountNumber: String?, val qrCode: String?) {
        companion object {
            fun create(accountNumber: String?, qrCode: String?) = Params(accountNumber, qrCode)
        }
    }
}
