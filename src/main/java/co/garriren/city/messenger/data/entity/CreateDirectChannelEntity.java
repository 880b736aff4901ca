/*
 * Maps the reply to creating a direct channel: hasError plus data.channelInfo with name, type,
 * avatar and channelId. Each field names its JSON key with @SerializedName, so renaming a Java
 * field here does not change which key it reads.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CreateDirectChannelEntity {
    @SerializedName("hasError")
    public boolean hasError;
    @SerializedName("data")
    public ChannelData data;

    public static class ChannelData {
        @SerializedName("channelInfo")
        public ChannelInfo channelInfo;

        public static class ChannelInfo {
            @SerializedName("name")
            public String name;
            @SerializedName("type")
            public String type;
            @SerializedName("avatar")
            public String avatar;
            @SerializedName("channelId")
            public String channelId;
        }
    }
}
