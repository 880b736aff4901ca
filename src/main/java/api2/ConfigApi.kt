/*
 * Declares one config fetch, keyed by a sign string, that returns a Single.
 */
package api2

import api.model.AreaRegionResponse
import io.reactivex.Single

interface ConfigApi {
    fun fetchConfig(sign: String): Single<AreaRegionResponse>
}
