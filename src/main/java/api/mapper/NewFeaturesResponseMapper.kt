/*
 * Converts a new-features API response into the app's result model by passing the feature list
 * through and copying the error flag, message and code.
 */
package api.mapper

import api.model.NewFeaturesResponse
import app.model.response.NewFeaturesResponseModel

class NewFeaturesResponseMapper {

    fun toNewFeaturesResult(newFeaturesResponse : NewFeaturesResponse) : NewFeaturesResponseModel
    {
        val newFeaturesResponseModel: NewFeaturesResponseModel = NewFeaturesResponseModel(newFeaturesResponse.data)
        // Status fields that were never set keep the BaseResponse defaults, error true and code
        // -1.
        newFeaturesResponseModel.error = newFeaturesResponse.error
        newFeaturesResponseModel.message = newFeaturesResponse.message
        newFeaturesResponseModel.code = newFeaturesResponse.code
        return newFeaturesResponseModel
    }
}
