/*
 * Builds the nested body for editing a message, where the constructor turns its flat arguments
 * into {channelId, messageId, info: {type, data: {text, isEdited}}}. Info and Data are created
 * eagerly, so info and info.data are never null after construction, though their strings may be.
 */
package co.garriren.city.messenger.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class EditMessageModel extends VersionModel {

    @SerializedName("channelId")
    public String channelId;

    @SerializedName("messageId")
    public String messageId;

    @SerializedName("info")
    public Info info;

    /**
     * infoType goes to info.type, while text and isEdited go two levels down into info.data.
     */
    public EditMessageModel(String channelId, String messageId, String infoType, String text, boolean isEdited) {
        this.channelId = channelId;
        this.messageId = messageId;
        info = new Info(infoType, text, isEdited);
    }

    @Keep
    public static class Info {
        @SerializedName("type")
        public String type;
        @SerializedName("data")
        public Data data;

        public Info(String type, String text, boolean isEdited) {
            this.type = type;
            data = new Data(text, isEdited);
        }

        @Keep
        public static class Data {
            @SerializedName("text")
            public String text;
            @SerializedName("isEdited")
            public boolean isEdited;

            public Data(String text, boolean isEdited) {
                this.text = text;
                this.isEdited = isEdited;
            }
        }
    }
}
