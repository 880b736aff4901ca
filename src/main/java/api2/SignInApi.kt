/*
 * Declares a sign-in call whose four string arguments may all be null.
 */
package api2

import api.model.AnalyticResponse
import io.reactivex.Single

interface SignInApi {
    fun signIn(
        framework: String?,
        email: String?,
        pn: String?,
        ip: String?
    ): Single<AnalyticResponse>
}
