/*
 * Builds a domain ToastMessage from a ToastMessageEntity by copying its text and timing fields and
 * mapping data through DataMapper.toData; data stays null when the entity has none.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.task.ToastMessageEntity
import co.garriren.city.transportation.domain.model.ToastMessage

object ToastMessageMapper {
    fun toToastMessage(entity: ToastMessageEntity): ToastMessage = ToastMessage(
        title = entity.title,
        text = entity.text,
        type = entity.type,
        key = entity.key,
        data = entity.data?.let { DataMapper.toData(it) },
        sendTime = entity.sendTime,
        ttl = entity.ttl
    )
}
