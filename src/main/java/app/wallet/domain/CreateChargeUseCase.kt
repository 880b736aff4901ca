/*
 * Requests a QR charge through TransferApi.generateQrCharge as a suspend use case. A null
 * organization, order or email is sent as an empty string through orEmpty.
 */
package app.wallet.domain

import co.garriren.city.wallet.domain.model.BaseWalletResponse
import app.remote.TransferApi
import app.usecase3.SuspendUseCase

class CreateChargeUseCase(private val createChargeRepository: TransferApi) :
  SuspendUseCase<CreateChargeUseCase.CreateChargeParams, BaseWalletResponse>() {
  /**
   * The fields stay nullable, and the conversion to non-null values happens only in doExecute.
   */
  class CreateChargeParams(
    val organizationId: String?, val orderId: String?, val email: String?
  ) {
    companion object {
      fun create(organizationId: String?, orderId: String?, email: String?) =
        CreateChargeParams(organizationId, orderId, email)
    }
  }

  override suspend fun doExecute(params: CreateChargeParams) = createChargeRepository.generateQrCharge(
    params.organizationId.orEmpty(), params.orderId.orEmpty(), params.email.orEmpty()
  )
}
