/*
 * Describes a channel preview reply. data holds a ChannelInfoBean with the channel's display
 * fields and a list of MessagesBean. Each MessagesBean wraps an InfoBean whose type string labels
 * the content held in its DataBean. The layout resembles MessageItemEntity.ItemsBean but uses
 * separate, narrower classes without replyOf, updatedAt or the media and wallet fields, so a
 * preview message cannot be handed where an ItemsBean is expected. All values are read-only
 * through getters, and every nested class is Serializable.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class PreviewChannelEntity {
    private DataBeanMain data;
    /**
     * hasError is a primitive, so a reply without that key reads as false.
     */
    private boolean hasError;

    public DataBeanMain getData() {
        return data;
    }

    public boolean isHasError() {
        return hasError;
    }

    @Keep
    public static class DataBeanMain implements Serializable {
        private ChannelInfoBean channelInfo;
        private List<MessagesBean> messages;

        public ChannelInfoBean getChannelInfo() {
            return channelInfo;
        }

        public List<MessagesBean> getMessages() {
            return messages;
        }

        @Keep
        public static class ChannelInfoBean implements Serializable {
            private String avatar;
            private String description;
            private String joinId;
            private String name;
            /**
             * subscribers is kept as a string rather than a number, so no numeric parsing or range
             * check happens here.
             */
            private String subscribers;
            private String type;

            public String getAvatar() {
                return avatar;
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

        @Keep
        public static class MessagesBean implements Serializable {
            private String channelId;
            private String createdAt;
            private String id;
            private InfoBean info;
            /**
             * replies stays null rather than empty when the key is missing.
             */
            private List<String> replies;
            private String senderId;
            private String stateId;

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

            public String getSenderId() {
                return senderId;
            }

            public String getStateId() {
                return stateId;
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
                    /**
                     * duration, size, the coordinates and localTimestamp are primitives and read 0
                     * when their keys are absent.
                     */
                    private int duration;
                    private float latitude;
                    private float longitude;
                    private int size;
                    private String text;
                    private String type;
                    private String name;
                    private String hash;
                    private long localTimestamp;

                    public int getDuration() {
                        return duration;
                    }

                    /**
                     * hash is exposed only through getHashCode; unlike MessageItemEntity's
                     * DataBean, this class has no getHash.
                     */
                    public String getHashCode() {
                        return hash;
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

                    public String getText() {
                        return text;
                    }

                    public String getType() {
                        return type;
                    }
                }
            }
        }
    }
}
