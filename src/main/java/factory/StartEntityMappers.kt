package factory

import api.model.NewFeaturesResponse
import api.model.ServiceResponse
import app.response.NewFeaturesResponseEntity
import app.response.StartupInfoResponseEntity

/** Maps the api/startupInfo entity to the domain response (data as is, with the status fields). */
class SplashSource {
    fun toServiceResponse(entity: StartupInfoResponseEntity): ServiceResponse =
        ServiceResponse(entity.data).withStatus(entity)
}

class NewFeaturesEntityMapper {
    fun toNewFeaturesResponse(entity: NewFeaturesResponseEntity): NewFeaturesResponse =
        NewFeaturesResponse(entity.data).withStatus(entity)
}
