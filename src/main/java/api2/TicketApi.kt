/*
 * Declares one ticket fetch that takes three strings and returns a Single of CityRegionResponse.
 */
package api2

import api.model.CityRegionResponse
import io.reactivex.Single

interface TicketApi {
    fun fetchTicket(sign: String, type: String, confirm: String): Single<CityRegionResponse>
}
