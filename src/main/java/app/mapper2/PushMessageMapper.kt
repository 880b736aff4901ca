/*
 * Builds the domain PushMessage from a push entity, converting request, task and notification when
 * present and always passing null as the fourth constructor argument.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.PushMessageEntity
import co.garriren.city.transportation.domain.model.PushMessage

fun mapPushMessage(entity: PushMessageEntity): PushMessage = PushMessage(
    type = entity.type,
    request = entity.request?.let { mapRequest(it) },
    task = entity.task?.let { TaskTripMapper.toTaskTrip(it) },
    null,
    notification = entity.notification?.let { mapNotification(it) }
)
