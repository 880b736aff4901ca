package api2

import api.model.CityRegionResponse
import zx.o_2

/**
 * All three arguments are required Strings; their order must match the declaration.
 */
interface TicketApi {
    fun fetchTicket(sign: String, type: String, confirm: String): o_2<CityRegionResponse>
}
