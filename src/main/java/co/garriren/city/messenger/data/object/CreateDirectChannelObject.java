/*
 * Converts the entity returned when a direct channel is created into a presentation object. The
 * result holds an error flag plus the new channel's id, type, avatar and name. from() copies these
 * values field by field into new DataEntity2 and ChannelInfo instances, so the result shares no
 * nested objects with the entity.
 */
package co.garriren.city.messenger.data.object;

import androidx.annotation.Keep;

import co.garriren.city.messenger.data.entity.CreateDirectChannelEntity;

@Keep
public class CreateDirectChannelObject {
    public boolean hasError;
    public DataEntity2 data;

    public CreateDirectChannelObject(boolean hasError, DataEntity2 data) {
        this.hasError = hasError;
        this.data = data;
    }

    /**
     * Requires jsonObject, jsonObject.data and data.channelInfo to be non-null. A null at any of
     * these levels throws NullPointerException before anything is built. The four channel strings
     * are copied even when they are null.
     */
    public static CreateDirectChannelObject from(CreateDirectChannelEntity jsonObject) {
        DataEntity2 data = new DataEntity2(
                new DataEntity2.ChannelInfo(
                        jsonObject.data.channelInfo.channelId,
                        jsonObject.data.channelInfo.type,
                        jsonObject.data.channelInfo.avatar,
                        jsonObject.data.channelInfo.name
                )
        );
        return new CreateDirectChannelObject(
                jsonObject.hasError,
                data
        );
    }

    /**
     * Produces a nested string for logging: DataEntity2.toString embeds ChannelInfo.toString,
     * which quotes each string field.
     */
    @Override
    public String toString() {
        return "CreateDirectChannelObject{" +
                "hasError=" + hasError +
                ", data=" + data +
                '}';
    }

    public static class DataEntity2 {
        public DataEntity2(
                ChannelInfo channelInfo
        ) {
            this.channelInfo = channelInfo;
        }

        @Override
        public String toString() {
            return "DataEntity{" +
                    "channelInfo=" + channelInfo +
                    '}';
        }

        public ChannelInfo channelInfo;

        public static class ChannelInfo {
            public ChannelInfo(
                    String channelId,
                    String type,
                    String avatar,
                    String name
            ) {
                this.channelId = channelId;
                this.type = type;
                this.avatar = avatar;
                this.name = name;
            }

            @Override
            public String toString() {
                return "ChannelInfo{" +
                        "channelId='" + channelId + '\'' +
                        ", type='" + type + '\'' +
                        ", avatar='" + avatar + '\'' +
                        ", name='" + name + '\'' +
                        '}';
            }

            public String channelId;
            public String type;
            public String avatar;
            public String name;
        }
    }
}
