package api2

import api.model.GenderResponse
import zx.o_2

/**
 * Takes no arguments, the only input-free call among these interfaces.
 */
interface ProfileApi {
    fun fetchProfile(): o_2<GenderResponse>
}
