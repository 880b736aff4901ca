/*
 * Wraps one optional TaskDetailModel, carried as GetDetailTaskModel's data.
 */
package app.task.model

data class DataTaskDetailModel(
    val taskDetail: TaskDetailModel?
)
