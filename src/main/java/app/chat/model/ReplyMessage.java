/*
 * Wraps a reply response by converting the entity's data with MessageObject.fromEntity. A null
 * entity gives null; otherwise data holds whatever that conversion returns.
 */
package app.chat.model;

import co.garriren.city.messenger.data.entity.ReplyMessageEntity;

public class ReplyMessage {

    public MessageObject data;

    public static ReplyMessage fromEntity(ReplyMessageEntity replyMessageEntity) {
        if (replyMessageEntity == null) return null;
        ReplyMessage replyMessage = new ReplyMessage();
        replyMessage.data = MessageObject.fromEntity(replyMessageEntity.getData());
        return replyMessage;
    }

    public MessageObject getData() {
        return data;
    }
}
