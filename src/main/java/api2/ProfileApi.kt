/*
 * Declares a profile fetch with no parameters that answers with a Single of GenderResponse.
 */
package api2

import api.model.GenderResponse
import io.reactivex.Single

interface ProfileApi {
    fun fetchProfile(): Single<GenderResponse>
}
