/*
 * A BaseResponse that pairs a replaceable RequestModel with its AttemptModel; both are nullable.
 */
package app.request

import app.model.BaseResponse
import co.garriren.city.transportation.presentation.base.model.RequestModel

data class NewRequestModel(
    var request: RequestModel?,
    val attempt: AttemptModel?
): BaseResponse()
