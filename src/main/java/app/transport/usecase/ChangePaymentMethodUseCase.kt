/*
 * Switches the payment method of a trip: execute passes the trip id and the chosen account number,
 * as a string, straight to TripRepository.changePaymentMethod and returns its ChangePaymentMethod.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import repository2.TripRepository
import co.garriren.city.transportation.domain.model.ChangePaymentMethod

class ChangePaymentMethodUseCase(private val tripRepository: TripRepository) :
    SuspendUseCase<ChangePaymentMethod, ChangePaymentMethodUseCase.Params>() {

    override suspend fun execute(params: Params): ChangePaymentMethod {
        return tripRepository.changePaymentMethod(params.tripId, params.accountNumber)
    }

    /**
     * The constructor is private, so callers go through create.
     */
    class Params private constructor(
        val tripId: Int,
        val accountNumber: String
    ) {
        companion object {
            fun create(tripId: Int, accountNumber: String) =
                Params(tripId, accountNumber)
        }
    }
}
