/*
 * Fetches cancel reasons from TripRepository.getCancelReason and returns the CancelReason result.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.cancelreason.CancelReason
import repository2.TripRepository

class GetCancelReasonUseCase(private val tripRepository: TripRepository) :
        SuspendUseCase<CancelReason, GetCancelReasonUseCase.Params>() {

    /**
     * No input is read, so an empty Params from create is enough to call it.
     */
    override suspend fun execute(inputs: Params): CancelReason =
            tripRepository.getCancelReason()

    class Params private constructor() {
        companion object {
            fun create() = Params()
        }
    }
}
