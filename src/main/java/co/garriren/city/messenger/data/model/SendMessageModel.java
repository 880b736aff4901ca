/*
 * Builds the JSON request body for sending a chat message to a channel. Each public constructor
 * calls one Info constructor, and that constructor wraps a payload object in Info.data next to a
 * type string. The payload is text, channel, voice, image or file data. Gson then writes
 * channelId, info and isTemporary, plus the version key inherited from VersionModel. @Keep stops
 * code shrinking from removing or renaming these classes and their fields.
 */
package co.garriren.city.messenger.data.model;

import androidx.annotation.Keep;

import co.garriren.city.messenger.presentation.chat_page.view.fragment.ChatFragment;

import com.google.gson.annotations.SerializedName;

@Keep
public class SendMessageModel extends VersionModel {
    @SerializedName("channelId")
    public String channelId;
    @SerializedName("info")
    public Info info;
    @SerializedName("isTemporary")
    public Boolean isTemporary;

    /**
     * Text message: log becomes info.type and content becomes the text payload. For example,
     * ("c1", "text", "hi", 5) gives info.type "text" and info.data TextMessageData("hi", 5).
     */
    public SendMessageModel(String channelId, String log, String content, long localTimestamp) {
        this.channelId = channelId;
        // The static flag is read once, here. Later changes to ChatFragment.isTemporary do not
        // change an instance that has already been built.
        isTemporary = ChatFragment.isTemporary;
        info = new Info(log, content, localTimestamp);
    }

    /**
     * isTemporary and the inherited version are left out, so log output does not show them.
     */
    @Override
    public String toString() {
        return "SendMessageModel{" +
                "channelId='" + channelId + '\'' +
                ", info=" + info +
                '}';
    }

    /**
     * The arguments go by position through Info(log, name, title, description) into
     * ChannelMessageData(joinId, description, name). Although the parameters are renamed along the
     * way, joinId, description and name end up in the fields with those same names.
     */
    public SendMessageModel(String channelId, String type, String joinId, String description, String name, long localTimestamp) {
        this.channelId = channelId;
        isTemporary = ChatFragment.isTemporary;
        info = new Info(type, joinId, description, name, localTimestamp);
    }

    /**
     * type becomes info.type, while fileType ends up under both the type key and the mimeType key
     * inside data.
     */
    public SendMessageModel(String channelId, String type, String name, long duration, String fileType, long size, long localTimestamp, String hash) {
        this.channelId = channelId;
        isTemporary = ChatFragment.isTemporary;
        info = new Info(name, type, duration, fileType, size, localTimestamp, hash);
    }

    /**
     * This overload differs from the file overload only in its last parameters (float, float
     * rather than boolean). The compiler picks between the two by the argument types.
     */
    public SendMessageModel(String channelId, String type, String name, String fileType, long size, long localTimestamp, String hash, float width,
            float height) {
        this.channelId = channelId;
        isTemporary = ChatFragment.isTemporary;
        info = new Info(name, type, fileType, size, localTimestamp, hash, width, height);
    }

    /**
     * File message: the isFile flag is passed unchanged through to FileMessageData.isFile.
     */
    public SendMessageModel(String channelId, String type, String name, String fileType, long size, long localTimestamp, String hash, boolean isFile) {
        this.channelId = channelId;
        isTemporary = ChatFragment.isTemporary;
        info = new Info(name, type, fileType, size, localTimestamp, hash, isFile);
    }

    @Keep
    public static class Info {
        @SerializedName("data")
        public Object data;
        @SerializedName("type")
        public String type;

        public Info(String log, String content, long localTimestamp) {
            this.data = new TextMessageData(content, localTimestamp);
            this.type = log;
        }

        @Override
        public String toString() {
            return "Info{" +
                    "type='" + type + '\'' +
                    ", data=" + data +
                    '}';
        }

        @Keep
        public static class TextMessageData {
            @SerializedName("text")
            public String text;
            @SerializedName("localTimestamp")
            public long localTimestamp;

            public TextMessageData(String text, long localTimestamp) {
                this.text = text;
                this.localTimestamp = localTimestamp;
            }

            @Override
            public String toString() {
                return "TextMessageData{" +
                        "text='" + text + '\'' +
                        ", localTimestamp=" + localTimestamp +
                        '}';
            }
        }

        /**
         * name, title and description are passed on by position, so ChannelMessageData receives
         * them as joinId, description and name, in that order.
         */
        public Info(String log, String name, String title, String description, long localTimestamp) {
            this.data = new ChannelMessageData(name, title, description, localTimestamp);
            this.type = log;

        }

        @Keep
        public static class ChannelMessageData {
            @SerializedName("joinId")
            public String joinId;
            @SerializedName("description")
            public String description;
            @SerializedName("name")
            public String name;
            @SerializedName("localTimestamp")
            public long localTimestamp;

            public ChannelMessageData(String joinId, String description, String name, long localTimestamp) {
                this.joinId = joinId;
                this.description = description;
                this.name = name;
                this.localTimestamp = localTimestamp;
            }
        }

        /**
         * The first argument is the file name and the second is the message kind. This order
         * differs from the order in the SendMessageModel voice constructor, which takes type
         * before name.
         */
        public Info(String name, String type, long duration, String fileType, long size, long localTimestamp, String hash) {
            this.data = new VoiceMessageData(name, duration, fileType, size, localTimestamp, hash);
            this.type = type;
        }

        @Keep
        public static class VoiceMessageData {
            @SerializedName("name")
            public String name;
            @SerializedName("duration")
            public long duration;
            @SerializedName("hash")
            public String hash;
            @SerializedName("size")
            public long size;
            @SerializedName("type")
            public String type;
            @SerializedName("localTimestamp")
            public long localTimestamp;
            @SerializedName("mimeType")
            public String mimeType;

            public VoiceMessageData(String name, long duration, String type, long size, long localTimestamp, String hash) {
                this.name = name;
                this.duration = duration;
                this.hash = hash;
                this.size = size;
                this.type = type;
                this.localTimestamp = localTimestamp;
                // mimeType repeats the type argument, so the payload carries the same value under
                // both JSON keys.
                this.mimeType = type;
            }
        }

        /**
         * fileType is forwarded into the payload as its type, and type becomes info.type.
         */
        public Info(String name, String type, String fileType, long size, long localTimestamp, String hash, float width, float height) {
            this.data = new ImageMessageData(name, fileType, size, localTimestamp, hash, width, height);
            this.type = type;
        }

        @Keep
        public static class ImageMessageData {
            @SerializedName("name")
            public String name;
            @SerializedName("hash")
            public String hash;
            @SerializedName("size")
            public long size;
            @SerializedName("type")
            public String type;
            @SerializedName("localTimestamp")
            public long localTimestamp;
            @SerializedName("width")
            public float width;
            @SerializedName("height")
            public float height;
            @SerializedName("mimeType")
            public String mimeType;

            public ImageMessageData(String name, String type, long size, long localTimestamp, String hash, float width, float height) {
                this.name = name;
                this.hash = hash;
                this.size = size;
                this.type = type;
                this.localTimestamp = localTimestamp;
                this.width = width;
                this.height = height;
                // As in the voice payload, mimeType repeats type, so both keys hold the caller's
                // fileType.
                this.mimeType = type;
            }
        }

        public Info(String name, String type, String fileType, long size, long localTimestamp, String hash, boolean isFile) {
            this.data = new FileMessageData(name, fileType, size, localTimestamp, hash, isFile);
            this.type = type;
        }

        @Keep
        public static class FileMessageData {
            @SerializedName("name")
            public String name;
            @SerializedName("hash")
            public String hash;
            @SerializedName("size")
            public long size;
            @SerializedName("type")
            public String type;
            @SerializedName("localTimestamp")
            public long localTimestamp;
            @SerializedName("isFile")
            public boolean isFile;
            @SerializedName("mimeType")
            public String mimeType;

            public FileMessageData(String name, String type, long size, long localTimestamp, String hash, boolean isFile) {
                this.name = name;
                this.hash = hash;
                this.size = size;
                this.type = type;
                this.localTimestamp = localTimestamp;
                this.isFile = isFile;
                // The type argument is written to both type and mimeType.
                this.mimeType = type;
            }
        }


        @Keep
        public static class LinkMessageData {
            @SerializedName("joinId")
            public String joinId;
            @SerializedName("description")
            public String description;
            @SerializedName("name")
            public String name;
            @SerializedName("localTimestamp")
            public long localTimestamp;

            public LinkMessageData(String joinId, String description, String name, long localTimestamp) {
                this.joinId = joinId;
                this.description = description;
                this.name = name;
                this.localTimestamp = localTimestamp;
            }
        }
    }
}
