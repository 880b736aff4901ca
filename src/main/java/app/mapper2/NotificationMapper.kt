/*
 * Copies a notification entity's title and description into the domain Notification unchanged.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.NotificationEntity
import co.garriren.city.transportation.domain.model.Notification

fun mapNotification(entity: NotificationEntity): Notification = Notification(
    title = entity.title, description = entity.description
)
