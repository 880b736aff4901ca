/*
 * Pairs a nullable list of task summaries with its pagination info.
 */
package app.task.model

data class DataTasksModel(
    val tasks: List<TasksModel>?,
    val paginate: PaginateModel?
)
