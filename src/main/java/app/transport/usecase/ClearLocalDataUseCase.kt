package app.transport.usecase

import app.usecase.UseCase
import repository2.TripStore

class ClearLocalDataUseCase(private val localRepository: TripStore) : UseCase<Unit, ClearLocalDataUseCase.Params>() {
    /**
     * Runs synchronously through UseCase and clears only the trip data held by TripStore.
     */
    override fun execute(inputs: Params) {
        localRepository.clearTrip()
    }

    class Params private constructor() {
        companion object {
            fun create(): Params {
                return Params()
            }
        }
    }
}
