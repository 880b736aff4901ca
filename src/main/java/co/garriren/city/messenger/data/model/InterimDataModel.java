/*
 * Gson request body shaped as {channelId, interimData: {state}}, built from a channel id and a
 * state string.
 */
package co.garriren.city.messenger.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class InterimDataModel {
    @SerializedName("channelId")
    public String channelId;
    @SerializedName("interimData")
    public InterimData interimData;

    /**
     * The constructor always creates the nested InterimData, so interimData is never null, though
     * state may be.
     */
    public InterimDataModel(String channelId, String state) {
        this.channelId = channelId;
        this.interimData = new InterimData(state);
    }

    @Keep
    public static class InterimData{
        @SerializedName("state")
        public String state;

        public InterimData(String state) {
            this.state = state;
        }
    }
}
