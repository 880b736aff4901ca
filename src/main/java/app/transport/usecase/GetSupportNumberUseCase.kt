/*
 * Looks up a support number for a latitude and longitude through the app repository in a
 * suspending call and returns the GetSupportNumber result unchanged; Inputs just carries the two
 * coordinates.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.GetSupportNumber
import repository2.AppRepository

class GetSupportNumberUseCase(
    val transportationRepository: AppRepository,
) : SuspendUseCase<GetSupportNumber, GetSupportNumberUseCase.Inputs>() {

    override suspend fun execute(inputs: Inputs): GetSupportNumber {
        return transportationRepository.getSupportNumber(inputs.latitude, inputs.longitude)
    }

    class Inputs(val latitude: Double, val longitude: Double) {
        companion object {
            fun create(latitude: Double, longitude: Double): Inputs = Inputs(latitude, longitude)
        }
    }

}
