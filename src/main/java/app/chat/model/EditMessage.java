/*
 * Maps an edit-message response entity into four nested levels: EditMessage holds the error flag,
 * EditMessageData holds the message's ids, timestamps, replies and error code, EditMessageInfo
 * holds a type string, and EditMessageInfoData holds the text and an edited flag. Each level's
 * from calls the next one down and returns null when its own input is null. Because of that, a
 * non-null result can still have null data, info or info data, and callers must check each level
 * before reading further.
 */
package app.chat.model;

import co.garriren.city.messenger.data.entity.EditMessageEntity;

import java.util.List;

public class EditMessage {

    public boolean hasError;
    public EditMessageData data;

    public static EditMessage from(EditMessageEntity entity) {

        if (entity == null)
            return null;

        EditMessage result = new EditMessage();
        // hasError is copied before data is converted and does not depend on data being present.
        result.hasError = entity.isHasError();
        result.data = EditMessageData.from(entity.getData());
        return result;
    }

    public EditMessageData getData() {
        return data;
    }

    public boolean isHasError() {
        return hasError;
    }

    public static class EditMessageData {

        public String id;
        public String senderId;
        public String channelId;
        public String stateId;
        public EditMessageInfo info;
        public String createdAt;
        public String updatedAt;
        public List<String> replies;
        public String errorCode;

        /**
         * Copies the ids, timestamps and replies as they arrive; createdAt and updatedAt stay
         * strings and are not parsed here.
         */
        public static EditMessageData from(EditMessageEntity.Data data) {
            if (data == null)
                return null;

            EditMessageData result = new EditMessageData();
            result.id = data.getId();
            result.senderId = data.getSenderId();
            result.channelId = data.getChannelId();
            result.stateId = data.getStateId();
            // Nested info goes through its own from, so a missing info part leaves info null
            // rather than empty.
            result.info = EditMessageInfo.from(data.getInfo());
            result.createdAt = data.getCreatedAt();
            result.updatedAt = data.getUpdatedAt();
            result.replies = data.getReplies();
            data.getReplayOf();
            // errorCode sits on the data level, so an error response still needs a non-null data
            // for the code to be read.
            result.errorCode = data.getErrorCode();
            return result;
        }

        public EditMessageInfo getInfo() {
            return info;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public String getId() {
            return id;
        }

        public List<String> getReplies() {
            return replies;
        }

        public String getSenderId() {
            return senderId;
        }

        public String getStateId() {
            return stateId;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public static class EditMessageInfo {

            public String type;
            public EditMessageInfoData data;

            /**
             * A null info gives null; otherwise type is copied and the payload is converted one
             * level further down.
             */
            public static EditMessageInfo from(EditMessageEntity.Data.Info info) {

                if (info == null)
                    return null;

                EditMessageInfo result = new EditMessageInfo();
                result.type = info.getType();
                result.data = EditMessageInfoData.from(info.getData());
                return result;
            }

            public EditMessageInfoData getData() {
                return data;
            }

            public String getType() {
                return type;
            }

            public static class EditMessageInfoData {

                public String text;
                public boolean edited;

                /**
                 * Copies the text and the edited flag; a null payload gives null and edited then
                 * cannot be read.
                 */
                public static EditMessageInfoData from(EditMessageEntity.Data.Info.DataMessage dataMessage) {

                    if (dataMessage == null)
                        return null;

                    EditMessageInfoData result = new EditMessageInfoData();
                    result.text = dataMessage.getText();
                    result.edited = dataMessage.isEdited();
                    return result;
                }

                public String getText() {
                    return text;
                }

                public boolean isEdited() {
                    return edited;
                }
            }
        }
    }
}
