/*
 * Converts an active-task entity into the domain ActiveTask, copying hasTask, taskId, status and
 * pin into its nested data.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.ActiveTaskEntity
import co.garriren.city.transportation.data.entity.DataActiveTaskEntity
import co.garriren.city.transportation.domain.model.ActiveTask
import co.garriren.city.transportation.domain.model.DataActiveTask

object ActiveTaskMapper {

    fun toActiveTask(entity: ActiveTaskEntity): ActiveTask {
        // When errorBody holds JSON, it is parsed as a whole ActiveTaskEntity and its status
        // fields replace the outer ones; a null errorBody leaves e as the entity itself. Unlike
        // the other response mappers here, this one never takes data from the parsed body.
        val e = entity.errorBody?.let {
            JsonConverter.fromJson(it, ActiveTaskEntity::class.java)
        } ?: entity
        // data comes from the original entity, the status fields from the parsed error body when present
        return ActiveTask(
            data = entity.data?.let { toDataActiveTask(it) }
        ).also {
            it.error = e.error
            it.code = e.code
            it.message = e.message
            it.errorBody = e.errorBody
            it.showMessage = e.showMessage
        }
    }

    private fun toDataActiveTask(entity: DataActiveTaskEntity): DataActiveTask {
        return DataActiveTask(
            hasTask = entity.hasTask,
            taskId = entity.taskId,
            status = entity.status,
            pin = entity.pin
        )
    }
}
