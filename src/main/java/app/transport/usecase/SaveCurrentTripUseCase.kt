package app.transport.usecase

import app.usecase.UseCase
import repository2.TripStore
import co.garriren.city.transportation.domain.model.CurrentTripInfo

class SaveCurrentTripUseCase(private val localRepository: TripStore) :
    UseCase<Unit, SaveCurrentTripUseCase.Params>() {

    override fun execute(inputs: Params) {
        // Synchronous UseCase; the CurrentTripInfo is handed to saveCurrentTrip as received, with
        // no validation here.
        localRepository.saveCurrentTrip(inputs.tripInfo)
    }

    class Params private constructor(
        val tripInfo: CurrentTripInfo
    ) {
        companion object {
            fun create(currentTripInfo: CurrentTripInfo): Params {
                return Params(currentTripInfo)
            }
        }
    }
}
