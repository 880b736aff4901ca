/*
 * Quotes a trip price: execute suspends on TripRequestRepository.getPrice with seven values from
 * Params and returns the GetPrice it yields. Params keeps them in the same order the repository
 * receives them.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import repository2.TripRequestRepository
import co.garriren.city.transportation.domain.model.GetPrice

class GetPriceUseCase(private val requestRepository: TripRequestRepository) : SuspendUseCase<GetPrice, GetPriceUseCase.Params>() {

    override suspend fun execute(params: Params): GetPrice {
        return requestRepository.getPrice(
            params.cityId,
            params.promoCode,
            params.passengerCount,
            params.origin,
            params.destination,
            params.tariffId,
            params.vehicleTypeId
        )
    }

    /**
     * Only origin and destination are required; both are maps from String keys to Double values.
     * City, promo code, passenger count, tariff and vehicle type may all be null and are forwarded
     * as null.
     */
    class Params private constructor(
        val cityId: Int?,
        val promoCode: String?,
        val passengerCount: Int?,
        val origin: Map<String, Double>,
        val destination: Map<String, Double>,
        val tariffId: Int?,
        val vehicleTypeId: Int?
    ) {
        companion object {
            fun create(
                cityId: Int?,
                promoCode: String?,
                passengerCount: Int?,
                origin: Map<String, Double>,
                destination: Map<String, Double>,
                tariffId: Int?,
                vehicleTypeId: Int?
            ): Params {
                return Params(cityId, promoCode, passengerCount, origin, destination, tariffId, vehicleTypeId)
            }
        }
    }
}
