/*
 * Extension functions that turn domain task types into presentation models, calling one another
 * from the response wrappers down to single items. The two response mappers build the model from
 * data and then copy error, code, message, errorBody and showMessage onto it. Safe calls make a
 * null nested value map to null. Detail destinations, origin, factor and servant are converted
 * through ModelMapper.
 */
package app.task.mapping

import app.mapper3.ModelMapper
import app.task.model.DataTaskDetailModel
import app.task.model.DataTasksModel
import app.task.model.GetDetailTaskModel
import app.task.model.GetTasksModel
import app.task.model.PaginateModel
import app.task.model.TaskDetailModel
import app.task.model.TasksModel
import co.garriren.city.transportation.domain.model.DataTaskDetail
import co.garriren.city.transportation.domain.model.DataTasks
import co.garriren.city.transportation.domain.model.GetDetailTask
import co.garriren.city.transportation.domain.model.GetTasks
import co.garriren.city.transportation.domain.model.Paginate
import co.garriren.city.transportation.domain.model.TaskDetail
import co.garriren.city.transportation.domain.model.Tasks

/**
 * The arguments are positional, so their order must match PaginateModel's constructor.
 */
fun Paginate.toPaginateModel(): PaginateModel = PaginateModel(
    page, nextPage, itemsPerPage, totalItems
)

fun GetDetailTask.toGetDetailTaskModel(): GetDetailTaskModel =
    GetDetailTaskModel(
        data?.toDataTaskDetailModel()
    )
        .also {
            // The status fields are assigned as properties after construction, so the model
            // carries the same error state as the source.
            it.error = error
            it.code = code
            it.message = message
            it.errorBody = errorBody
            it.showMessage = showMessage
        }

fun DataTaskDetail.toDataTaskDetailModel(): DataTaskDetailModel =
    DataTaskDetailModel(
        taskDetail?.toTaskDetailItemModel()
    )

fun GetTasks.toGetTasksModel(): GetTasksModel =
    GetTasksModel(data?.toDataTasksModel())
        .also {
            it.error = error
            it.code = code
            it.message = message
            it.errorBody = errorBody
            it.showMessage = showMessage
        }

fun DataTasks.toDataTasksModel(): DataTasksModel =
    DataTasksModel(tasks?.map { item -> item.toTasksItemModel() },
        paginate?.toPaginateModel())

fun Tasks.toTasksItemModel(): TasksModel = TasksModel(
    id, createdAt, originAddress, destination
)

fun TaskDetail.toTaskDetailItemModel(): TaskDetailModel = TaskDetailModel(
    id, price, tip, createdAt, currency, distance, duration, destinations?.map { ModelMapper.toDestinationModel(it) },
    origin?.let { ModelMapper.toDestinationModel(it) }, factor?.let { ModelMapper.toFactorDataModel(it) }, servant?.let { ModelMapper.toMemberUserModel(it) }, score
)
