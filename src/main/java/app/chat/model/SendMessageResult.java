/*
 * Converts a send-message response into a result holding the error flag and the sent message,
 * converted by MessageObject.fromEntity.
 */
package app.chat.model;

import co.garriren.city.messenger.data.entity.SendMessageEntity;

public class SendMessageResult {

    public boolean hasError;
    public MessageObject data;

    public static SendMessageResult fromEntity(SendMessageEntity sendMessageEntity) {
        if (sendMessageEntity == null) return null;
        // Stays null unless the entity has data. Callers therefore get null both for a null entity
        // and for one without data, and can read hasError in neither case.
        SendMessageResult sendMessageResult = null;
        if (sendMessageEntity.getData() != null) {
            sendMessageResult = new SendMessageResult();
            sendMessageResult.hasError = sendMessageEntity.isHasError();
            sendMessageResult.data = MessageObject.fromEntity(sendMessageEntity.getData());
        }
        return sendMessageResult;
    }

    public MessageObject getData() {
        return data;
    }

    public boolean isHasError() {
        return hasError;
    }
}
