/*
 * Response subclass holding a read-only, nullable DataStopTrip payload.
 */
package co.garriren.city.transportation.domain.model

data class StopTrip(
        val data: DataStopTrip?
) : Response()
