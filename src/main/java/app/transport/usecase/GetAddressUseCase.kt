/*
 * Looks up an address for a coordinate by passing latitude, longitude and a language string to
 * AddressRepository.getAddress, and returns its GetAddress result.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.GetAddress
import repository2.AddressRepository

class GetAddressUseCase(private val getAddressRepository: AddressRepository)
    : SuspendUseCase<GetAddress, GetAddressUseCase.Params>() {

    override suspend fun execute(inputs: Params): GetAddress =
            getAddressRepository.getAddress(inputs.latitude, inputs.longitude, inputs.language)

    /**
     * The language is forwarded as is; create checks neither it nor the coordinates.
     */
    class Params private constructor(val latitude: Double, val longitude: Double, val language: String) {
        companion object {
            fun create(latitude: Double, longitude: Double, language: String) = Params(latitude, longitude, language)
        }
    }
}
