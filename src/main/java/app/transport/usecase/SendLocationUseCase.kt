/*
 * Sends a location fix with its accuracy, along with user and trip ids, to the app repository's
 * getSendLocation in a suspending call and returns the SendLocation result unchanged.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.SendLocation
import repository2.AppRepository

class SendLocationUseCase(
    val transportationRepository: AppRepository,
) : SuspendUseCase<SendLocation, SendLocationUseCase.Inputs>() {

    override suspend fun execute(inputs: Inputs): SendLocation {
        return transportationRepository.getSendLocation(inputs.latitude, inputs.longitude, inputs.accuracy, inputs.userId, inputs.tripId)
    }

    /**
     * Every field is non-nullable, so a user id, a trip id and a position with accuracy are all
     * required before building Inputs.
     */
    class Inputs(
        val latitude: Double,
        val longitude: Double,
        val accuracy: Float,
        val userId: Int,
        val tripId: Int
    ) {
        companion object {
            fun create(
                latitude: Double,
                longitude: Double,
                accuracy: Float,
                userId: Int,
                tripId: Int
            ): Inputs = Inputs(latitude, longitude, accuracy, userId, tripId)
        }
    }


}
