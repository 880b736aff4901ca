/*
 * Converts the reply to a location upload into the domain SendLocation, whose data carries push
 * messages, drivers and a task. Data and status fields come from the JSON in errorBody when it is
 * non-null, otherwise from the entity, and the status fields are set after construction.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.DataSendLocationEntity
import co.garriren.city.transportation.data.entity.SendLocationEntity
import co.garriren.city.transportation.domain.model.DataSendLocation
import co.garriren.city.transportation.domain.model.Driver
import co.garriren.city.transportation.domain.model.PushMessage
import co.garriren.city.transportation.domain.model.SendLocation

object SendLocationMapper {

    fun toSendLocation(entity: SendLocationEntity): SendLocation {
        val e = entity.errorBody?.let {
            JsonConverter.fromJson(it, SendLocationEntity::class.java)
        } ?: entity
        return SendLocation(
            data = e.data?.let { toDataSendLocation(it) }
        ).also {
            it.error = e.error
            it.code = e.code
            it.message = e.message
            it.errorBody = e.errorBody
            it.showMessage = e.showMessage
        }
    }

    private fun toDataSendLocation(entity: DataSendLocationEntity): DataSendLocation {
        // Each part stays null when absent; push messages go through mapPushMessage, drivers
        // through DriverMapper and the task through TaskTripMapper, and list order is preserved.
        return DataSendLocation(
            pushMessages = entity.pushMessages?.map { mapPushMessage(it) } as ArrayList<PushMessage>?,
            drivers = entity.drivers?.map { DriverMapper.toDriver(it) } as ArrayList<Driver>?,
            task = entity.task?.let { TaskTripMapper.toTaskTrip(it) }
        )
    }

}
