/*
 * Converts a nullable ServiceResponse into a StartupInfoResponseModel. It copies the error,
 * message and code fields and turns the nested StartupInfoEntity into a StartupInfoModel through
 * toDataModel; null input gives null data instead of an exception.
 */
package app.core.factory

import app.response.StartupInfoEntity
import api.model.ServiceResponse
import app.startup.model.StartupInfoModel
import app.startup.model.StartupInfoResponseModel

class ResponseMapper {
    fun toResponse(response: ServiceResponse?): StartupInfoResponseModel {
        var startupInfoResponseModel: StartupInfoResponseModel
        if (response == null) {
            // With no response, the model gets null data, and error, message and code are never
            // assigned.
            startupInfoResponseModel = StartupInfoResponseModel(null)
        } else {
            startupInfoResponseModel = StartupInfoResponseModel(toDataModel(response.data))
            startupInfoResponseModel.error = response.error
            startupInfoResponseModel.message = response.message
            startupInfoResponseModel.code = response.code
        }
        return startupInfoResponseModel
    }

    fun toDataModel(data: StartupInfoEntity?): StartupInfoModel? {
        return if (data == null) {
            null
        } else {
            // Arguments are positional, so their order must match the StartupInfoModel
            // constructor's parameter order.
            StartupInfoModel(
                    data.minimumVersionToSoftUpdate,
                    data.currentVersion,
                    data.genderVersion,
                    data.usePwaVersion,
                    data.translationVersion,
                    data.appShareLink,
                    data.supportNumber
            )
        }
    }

}
