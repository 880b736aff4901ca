/*
 * Searches addresses near a latitude and longitude through the address repository in a suspending
 * call, passing a language, a title text, an offset and a limit, and returns the SearchAddress
 * result.
 */
package app.transport.usecase

import app.usecase.SuspendUseCase
import co.garriren.city.transportation.domain.model.SearchAddress
import repository2.AddressRepository

class SearchAddressUseCase(
    val getAddressRepository: AddressRepository,
) : SuspendUseCase<SearchAddress, SearchAddressUseCase.Inputs>() {

    override suspend fun execute(inputs: Inputs): SearchAddress {
        return getAddressRepository.searchAddress(inputs.latitude, inputs.longitude, inputs.language, inputs.title, inputs.offset, inputs.limit)
    }

    class Inputs(
        val latitude: Double,
        val longitude: Double,
        val language: String,
        val title: String,
        val offset: Int,
        val limit: Int
    ) {
        companion object {
            /**
             * The factory's lang parameter becomes the language field; the arguments keep the
             * repository call's order.
             */
            fun create(
                latitude: Double,
                longitude: Double,
                lang: String,
                title: String,
                offset: Int,
                limit: Int
            ): Inputs = Inputs(latitude, longitude, lang, title, offset, limit)
        }
    }

}
