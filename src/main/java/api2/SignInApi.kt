package api2

import api.model.AnalyticResponse
import zx.o_2

/**
 * Sign-in call: four non-null String inputs, with the response wrapped in o_2.
 */
interface SignInApi {
    fun signIn(
        framework: String,
        email: String,
        pn: String,
        ip: String
    ): o_2<AnalyticResponse>
}
