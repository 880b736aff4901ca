/*
 * Models one channel message as nested beans. ItemsBean holds the message envelope: ids, channel,
 * sender, state, timestamps and reply links. It points to an InfoBean, whose type string labels
 * the content held in its DataBean. DataBean gathers the fields of every content kind in one
 * class, so text, file, media size, location, tag and wallet values sit side by side and only
 * those sent are filled. The nested classes are Serializable and read-only through getters, and
 * ItemsBean is reused as the payload of ReplyMessageEntity and SendMessageEntity.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class MessageItemEntity {
    /**
     * A static nested class, so it carries no reference to an outer instance and can be built and
     * serialized on its own.
     */
    @Keep
    public static class ItemsBean implements Serializable {
        private String channelId;
        /**
         * Timestamps are kept as raw strings and nothing here parses them, so their format is
         * whatever the server sends.
         */
        private String createdAt;
        private String id;
        private InfoBean info;
        /**
         * replies is a list of strings and replyOf a single string. Both stay null when the JSON
         * omits them, not empty, so check them before iterating or comparing.
         */
        private List<String> replies;
        private String replyOf;
        private String senderId;
        private String stateId;
        private String updatedAt;

        public String getChannelId() {
            return channelId;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getId() {
            return id;
        }

        public InfoBean getInfo() {
            return info;
        }

        public List<String> getReplies() {
            return replies;
        }

        public String getReplyOf() {
            return replyOf;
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
        public static class InfoBean implements Serializable {
            private DataBean data;
            private String type;

            public DataBean getData() {
                return data;
            }

            public String getType() {
                return type;
            }

            @Keep
            public static class DataBean implements Serializable {
                private String hash;
                private String name;
                /**
                 * Numeric fields are primitives: a missing size, duration, coordinate or dimension
                 * reads as 0, and the getters cannot tell that apart from a real zero.
                 */
                private int size;
                private String text;
                private int duration;
                private float latitude;
                private float longitude;
                private String description;
                private float width;
                private float height;
                private String type;
                private long localTimestamp;
                private String joinId;
                private boolean isEdited;
                /**
                 * Only walletInfo and tags carry explicit key names. walletInfo is typed Object,
                 * so its runtime shape follows the JSON; under Gson that is typically a map, list,
                 * string, Double or Boolean.
                 */
                @SerializedName(value = "wallet_info")
                private Object walletInfo;
                @SerializedName(value = "tags")
                private ArrayList<String> tags;

                public String getDescription() {
                    return description;
                }

                public int getDuration() {
                    return duration;
                }

                public String getHash() {
                    return hash;
                }

                /**
                 * getHashCode returns the same hash field as getHash, so the two getters always
                 * agree.
                 */
                public String getHashCode() {
                    return hash;
                }

                public float getHeight() {
                    return height;
                }

                public String getJoinId() {
                    return joinId;
                }

                public float getLatitude() {
                    return latitude;
                }

                public long getLocalTimestamp() {
                    return localTimestamp;
                }

                public float getLongitude() {
                    return longitude;
                }

                public String getName() {
                    return name;
                }

                public int getSize() {
                    return size;
                }

                public ArrayList<String> getTags() {
                    return tags;
                }

                public String getText() {
                    return text;
                }

                public String getType() {
                    return type;
                }

                public Object getWalletInfo() {
                    return walletInfo;
                }

                public float getWidth() {
                    return width;
                }

                public boolean isEdited() {
                    return isEdited;
                }

                /**
                 * The string form shows only name, text and hash. An absent text prints as
                 * text='null', e.g. DataBean{name='a', text='null', hash='x'}.
                 */
                @Override
                public String toString() {
                    return "DataBean{" +
                            "name='" + name + '\'' +
                            ", text='" + text + '\'' +
                            ", hash='" + hash + '\'' +
                            '}';
                }
            }
        }
    }
}
