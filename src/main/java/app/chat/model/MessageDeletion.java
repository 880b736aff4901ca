/*
 * Maps a delete-message response entity into an error flag plus a data part that holds only an
 * error code. The outer from copies hasError and passes the data part to MessageDeletionData.from.
 * Both return null for null input.
 */
package app.chat.model;

import co.garriren.city.messenger.data.entity.DeleteMessageEntity;

public class MessageDeletion {

    public boolean hasError;
    public MessageDeletionData data;

    public static MessageDeletion from(DeleteMessageEntity entity) {

        if (entity == null)
            return null;

        MessageDeletion deletion = new MessageDeletion();
        deletion.hasError = entity.isHasError();
        deletion.data = MessageDeletionData.from(entity.getData());
        return deletion;
    }

    public MessageDeletionData getData() {
        return data;
    }

    public boolean isHasError() {
        return hasError;
    }

    public static class MessageDeletionData {
        public String errorCode;

        /**
         * A null data part gives null; otherwise only errorCode is stored in the result.
         */
        public static MessageDeletionData from(DeleteMessageEntity.Data data) {
            if (data == null)
                return null;

            MessageDeletionData deletionData = new MessageDeletionData();
            data.getChannelId();
            deletionData.errorCode = data.getErrorCode();
            return deletionData;
        }

        public String getErrorCode() {
            return errorCode;
        }
    }
}
