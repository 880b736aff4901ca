/*
 * Builds a domain Chat from a ChatEntity by copying only its channelId.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.task.ChatEntity
import co.garriren.city.transportation.domain.model.Chat

object ChatMapper {
    fun toChat(entity: ChatEntity): Chat = Chat(
        channelId = entity.channelId,
    )
}
