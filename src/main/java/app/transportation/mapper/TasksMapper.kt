/*
 * Maps task-list response entities to domain models, reusing toTasks for each entry and copying
 * paging fields unchanged. Null task lists or paginate stay null.
 */
package app.transportation.mapper

import app.mapper2.JsonConverter
import co.garriren.city.transportation.data.entity.taskslist.DataTasksEntity
import co.garriren.city.transportation.data.entity.taskslist.GetTasksEntity
import co.garriren.city.transportation.data.entity.taskslist.PaginateEntity
import co.garriren.city.transportation.domain.model.DataTasks
import co.garriren.city.transportation.domain.model.GetTasks
import co.garriren.city.transportation.domain.model.Paginate

fun DataTasksEntity.toDataTasks() = DataTasks(
    tasks = tasks?.map{ it.toTasks() },
    paginate = paginate?.toPaginate()
)

fun PaginateEntity.toPaginate() = Paginate(
    page = page,
    nextPage = nextPage,
    itemsPerPage = itemsPerPage,
    totalItems = totalItems
)

fun GetTasksEntity.toGetTasks(): GetTasks {
    val errorJson = errorBody
    // A non-null errorBody is parsed as a GetTasksEntity, which then replaces this for both data
    // and status fields.
    val newEntity = if (errorJson != null) {
        JsonConverter.fromJson(errorJson, GetTasksEntity::class.java)
    } else {
        this
    }

    return GetTasks(
        data = newEntity.data?.toDataTasks(),
    ).apply {
        error = newEntity.error
        code = newEntity.code
        message = newEntity.message
        errorBody = newEntity.errorBody
        showMessage = newEntity.showMessage
    }
}
