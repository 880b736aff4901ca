/*
 * Appends a Point to TripStore synchronously: execute calls addPoint with the Point held by Params
 * and returns Unit.
 */
package app.transport.usecase

import app.usecase.UseCase
import repository2.TripStore
import co.garriren.city.transportation.domain.model.Point

class SavePointUseCase(private val localRepository: TripStore) : UseCase<Unit, SavePointUseCase.Params>() {
    override fun execute(inputs: Params) {
        localRepository.addPoint(inputs.point)
    }

    /**
     * Built only via create, since the constructor is private.
     */
    class Params private constructor(val point: Point) {
        companion object {
            fun create(point: Point): Params {
                return Params(point)
            }
        }
    }
}
