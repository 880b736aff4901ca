/*
 * Declares one service-list fetch that takes five non-null strings and returns a Single of
 * ServiceResponse.
 */
package api2

import api.model.ServiceResponse
import io.reactivex.Single

interface ServiceApi {
    fun fetchServices(
        userId: String,
        username: String,
        path1: String,
        sign: String,
        device: String
    ): Single<ServiceResponse>
}
