/*
 * Gson request body that names a message by channelId and messageId; it also carries any fields
 * that VersionModel declares.
 */
package co.garriren.city.messenger.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DeleteMessageModel extends VersionModel {
    @SerializedName("channelId")
    public String channelId;
    @SerializedName("messageId")
    public String messageId;

    public DeleteMessageModel(String channelId, String messageId) {
        this.channelId = channelId;
        this.messageId = messageId;
    }
}
