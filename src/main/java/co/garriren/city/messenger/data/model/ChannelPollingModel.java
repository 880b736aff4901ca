/*
 * Gson request body with a channel id and a long timestamp; the Java field timeStamp is written
 * under the key "timestamp".
 */
package co.garriren.city.messenger.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ChannelPollingModel {
    @SerializedName("channelId")
    public String channelId;
    @SerializedName("timestamp")
    public long timeStamp;

    public ChannelPollingModel(String channelId, long timeStamp) {
        this.channelId = channelId;
        this.timeStamp = timeStamp;
    }
}
