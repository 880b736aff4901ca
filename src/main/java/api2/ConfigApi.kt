package api2

import api.model.AreaRegionResponse
import zx.o_2

/**
 * Takes a single sign String; the response comes back wrapped in o_2.
 */
interface ConfigApi {
    fun fetchConfig(sign: String): o_2<AreaRegionResponse>
}
