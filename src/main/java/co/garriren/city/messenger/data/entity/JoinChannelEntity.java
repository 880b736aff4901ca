/*
 * Result of joining a channel: hasError plus data with the joined channel's info and a list of
 * unseen entries, each with an id and created and updated timestamps kept as strings. Gson reads
 * every value through the private field names. Every value in ChannelInfo is a String, including
 * subscribers, although the polling details hold a field of the same name as an int.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class JoinChannelEntity {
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
        /**
         * Null when the JSON has no unseen key; an empty JSON array gives an empty list instead.
         */
        private List<Unseen> unseen;
        private ChannelInfo channelInfo;

        public ChannelInfo getChannelInfo() {
            return channelInfo;
        }

        public List<Unseen> getUnseen() {
            return unseen;
        }

        @Keep
        public static class Unseen implements Serializable {
            private String createdAt;
            private String id;
            private String updatedAt;

            public String getCreatedAt() {
                return createdAt;
            }

            public String getId() {
                return id;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }
        }

        @Keep
        public static class ChannelInfo implements Serializable {
            /**
             * Declared as text; a numeric JSON value still parses here, because Gson's string
             * adapter reads number tokens as their text.
             */
            private String subscribers;
            private String description;
            private String name;
            private String channelId;
            private String type;
            private String joinId;
            private String avatar;

            public String getAvatar() {
                return avatar;
            }

            public String getChannelId() {
                return channelId;
            }

            public String getDescription() {
                return description;
            }

            public String getJoinId() {
                return joinId;
            }

            public String getName() {
                return name;
            }

            public String getSubscribers() {
                return subscribers;
            }

            public String getType() {
                return type;
            }
        }
    }
}
