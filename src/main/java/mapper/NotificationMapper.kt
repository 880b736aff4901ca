/*
 * Extension functions that turn domain notification and push message objects into their
 * presentation models. Null nested values map to null fields.
 */
package mapper

import app.mapper.toRequestModel
import app.mapper3.ModelMapper
import co.garriren.city.transportation.domain.model.Notification
import co.garriren.city.transportation.domain.model.PushMessage
import co.garriren.city.transportation.presentation.base.model.NotificationModule
import co.garriren.city.transportation.presentation.base.model.PushMessageModel

fun Notification.toNotificationModule(): NotificationModule {
    return NotificationModule(title, description)
}

/**
 * A null task, request or notification gives null in that slot. The fifth and seventh constructor
 * arguments are always null.
 */
fun PushMessage.toPushMessageModel(): PushMessageModel {
    return PushMessageModel(
        this.type,
        task?.let { ModelMapper.toTaskTripModel(it) },
        request?.toRequestModel(),
        this.gryng,
        null,
        notification?.toNotificationModule(),
        null
    )
}
