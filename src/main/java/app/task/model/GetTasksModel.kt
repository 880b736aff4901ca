/*
 * Response that adds a read-only, nullable task-list data field to BaseResponse.
 */
package app.task.model

import app.model.BaseResponse

data class GetTasksModel (
    val data : DataTasksModel?
): BaseResponse()
