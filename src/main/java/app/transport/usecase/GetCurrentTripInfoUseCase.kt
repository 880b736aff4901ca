/*
 * Returns the current trip held by TripStore, or null when getCurrentTrip yields none, so callers
 * must handle the null case.
 */
package app.transport.usecase

import app.usecase.UseCase
import co.garriren.city.transportation.domain.model.CurrentTripInfo
import repository2.TripStore

/**
 * Reads the current trip from TripStore synchronously, through UseCase.
 */
class GetCurrentTripInfoUseCase(private val localRepository: TripStore) : UseCase<CurrentTripInfo?, GetCurrentTripInfoUseCase.Params>() {
    /**
     * Params is not read, so any instance from create works.
     */
    override fun execute(inputs: Params): CurrentTripInfo? =
            localRepository.getCurrentTrip()

    class Params private constructor() {
        companion object {
            fun create() = Params()
        }
    }
}
