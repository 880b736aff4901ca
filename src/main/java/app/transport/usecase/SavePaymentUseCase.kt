/*
 * Synchronously stores the given payment string through the trip store's setTripId call and
 * returns nothing; the string is passed on as is.
 */
package app.transport.usecase

import app.usecase.UseCase
import repository2.TripStore

class SavePaymentUseCase(
    val localRepository: TripStore
) : UseCase<Unit, SavePaymentUseCase.Inputs>() {

    override fun execute(inputs: Inputs) {
        localRepository.setTripId(inputs.payment)
    }

    class Inputs(val payment: String) {
        companion object {
            fun create(payment: String): Inputs = Inputs(payment)
        }
    }
}
