/*
 * Response that adds a nullable, reassignable task-detail data field to BaseResponse.
 */
package app.task.model

import app.model.BaseResponse

data class GetDetailTaskModel (
    var data : DataTaskDetailModel?
) : BaseResponse()
