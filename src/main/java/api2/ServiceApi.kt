package api2

import api.model.ServiceResponse
import zx.o_2

/**
 * Five String arguments, including userId and username as separate values, in declared order.
 */
interface ServiceApi {
    fun fetchServices(
        userId: String,
        username: String,
        path1: String,
        sign: String,
        device: String
    ): o_2<ServiceResponse>
}
