/*
 * Returns the index that TripStore.findNearestPointIndex reports for the coordinate held in
 * Params.
 */
package app.transport.usecase

import app.usecase.UseCase
import repository2.TripStore

class GetLocalZoneUseCase(private val localRepository: TripStore) : UseCase<Int, GetLocalZoneUseCase.Params>() {

    override fun execute(inputs: Params): Int =
            localRepository.findNearestPointIndex(inputs.latitude, inputs.longitude)

    /**
     * The fields are mutable and default to 0.0, so any field left unset is sent as 0.0.
     */
    class Params {
        var latitude: Double = 0.0
        var longitude: Double = 0.0

        companion object {}
    }
}
