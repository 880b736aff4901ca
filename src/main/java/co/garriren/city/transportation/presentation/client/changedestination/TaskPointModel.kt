/*
 * Response wrapper that adds a nullable DataTaskPointModel payload to the fields inherited from
 * BaseResponse.
 */
package co.garriren.city.transportation.presentation.client.changedestination

import androidx.annotation.Keep
import app.model.BaseResponse
import co.garriren.city.transportation.presentation.client.changedestination.model.DataTaskPointModel

@Keep
data class TaskPointModel(
    var data: DataTaskPointModel?
) : BaseResponse()
