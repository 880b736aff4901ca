/*
 * Reply to creating a channel: an error flag plus data with the channel id, owner, name,
 * description, link, a limit, a list of message strings and an error code, each filled by Gson
 * from the key matching its field name.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class CreateChannelEntity {
    private Data data;
    private boolean hasError;

    public Data getData() {
        return data;
    }

    /**
     * Taken straight from the JSON and false when the key is missing, so a false value alone does
     * not prove data was returned.
     */
    public boolean isHasError() {
        return hasError;
    }

    @Keep
    public static class Data implements Serializable {
        /**
         * Primitive int, so an absent limit reads as 0.
         */
        private int limit;
        private List<String> messages;
        private String channelId;
        private String owner;
        private String description;
        private String name;
        private String link;
        private String errorCode;

        public String getChannelId() {
            return channelId;
        }

        public String getDescription() {
            return description;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public int getLimit() {
            return limit;
        }

        public String getLink() {
            return link;
        }

        public List<String> getMessages() {
            return messages;
        }

        public String getName() {
            return name;
        }

        public String getOwner() {
            return owner;
        }
    }
}
