/*
 * Converts an API logout response into the app's result model by mapping the optional payload and
 * copying the error flag, message and code.
 */
package api.mapper

import api.model.Logout
import api.model.LogoutResponse
import app.model.response.LogoutModel
import app.model.response.LogoutResponseModel

class LogoutResponseMapper {

    fun toLogoutResult(logoutResponse: LogoutResponse): LogoutResponseModel {
        val logoutResponseModel = LogoutResponseModel(toLogoutInfo(logoutResponse.data))
        logoutResponseModel.error = logoutResponse.error
        logoutResponseModel.message = logoutResponse.message
        logoutResponseModel.code = logoutResponse.code
        return logoutResponseModel
    }

    fun toLogoutInfo(logout: Logout?): LogoutModel? {
        return when {
            // A missing payload maps to null, so the result model's data may be null.
            logout == null -> null
            else -> LogoutModel(logout.message)
        }
    }

}
