/*
 * Maps the reply to editing a message: the stored record with its id, channel, sender, state id,
 * string timestamps, the replayOf reference, a list of reply strings and a nested info block. Info
 * holds a type and a data part with the message text and an edited flag. Gson fills private fields
 * by their Java names, so the JSON keys are exactly replayOf, isEdited and so on, and @Keep
 * preserves those names.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class EditMessageEntity {
    private boolean hasError;
    private Data data;

    public Data getData() {
        return data;
    }

    public boolean isHasError() {
        return hasError;
    }

    @Keep
    public static class Data implements Serializable {
        private Info info;
        private String stateId;
        private String senderId;
        /**
         * Timestamps are kept as raw strings; no date parsing happens in this class.
         */
        private String updatedAt;
        /**
         * Read from the JSON key replayOf as spelled.
         */
        private String replayOf;
        private String errorCode;
        private String createdAt;
        private String id;
        private List<String> replies;
        private String channelId;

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

        public Info getInfo() {
            return info;
        }

        public String getReplayOf() {
            return replayOf;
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

        @Keep
        public static class Info implements Serializable {
            private DataMessage data;
            private String type;

            public DataMessage getData() {
                return data;
            }

            public String getType() {
                return type;
            }

            /**
             * The only setter in these nested types, so info.data is the one part a caller can
             * replace after Gson builds the object.
             */
            public void setData(DataMessage data) {
                this.data = data;
            }

            @Keep
            public static class DataMessage implements Serializable {
                /**
                 * Primitive boolean: false when the key is absent, so a missing flag reads the
                 * same as an unedited message.
                 */
                private boolean isEdited;
                private String text;

                public String getText() {
                    return text;
                }

                public boolean isEdited() {
                    return isEdited;
                }
            }
        }
    }
}
