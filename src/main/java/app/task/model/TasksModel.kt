/*
 * Summary row for a task list, where origin and destination are plain strings, not
 * DestinationModel.
 */
package app.task.model

data class TasksModel(
    var id: Int?,
    var createdAt: Long?,
    var originAddress: String?,
    var destination: String?
)
