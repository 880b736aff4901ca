/*
 * Gson request body holding a channelId and a type that the constructor lowercases.
 */
package co.garriren.city.messenger.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DirectChannelModel {
    @SerializedName("channelId")
    public String channelId;
    @SerializedName("type")
    public String type;

    public DirectChannelModel(String channelId, String type) {
        this.channelId = channelId;
        // toLowerCase uses the default locale and throws NullPointerException on a null type; for
        // example, "DIRECT" becomes "direct".
        this.type = type.toLowerCase();
    }
}
