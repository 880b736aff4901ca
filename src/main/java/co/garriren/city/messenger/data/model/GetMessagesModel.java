/*
 * Request body for one channel with a list of strings under the key "messages"; the list reference
 * is kept, not copied.
 */
package co.garriren.city.messenger.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class GetMessagesModel extends VersionModel {

    @SerializedName("channelId")
    public String channelId;
    @SerializedName("messages")
    public List<String> messages;

    public GetMessagesModel(String channelId, List<String> messages) {
        this.channelId = channelId;
        this.messages = messages;
    }
}
