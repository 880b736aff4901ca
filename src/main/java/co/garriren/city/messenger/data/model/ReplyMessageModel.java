/*
 * Builds the body for replying to a message: replyOf, channelId and an info object whose data
 * payload is one of four classes, chosen by which constructor overload the caller matches. Each
 * outer constructor passes its arguments to the matching Info constructor, which creates the
 * payload, so info and info.data are set after any constructor. Gson writes the fields under their
 * @SerializedName keys, giving {replyOf, channelId, info: {type, data: {...}}}.
 */
package co.garriren.city.messenger.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ReplyMessageModel extends VersionModel {
    @SerializedName("replyOf")
    public String replyOf;
    @SerializedName("channelId")
    public String channelId;
    @SerializedName("info")
    public Info info;

    /**
     * Text reply: five arguments produce a TextMessageData holding text and localTimestamp.
     */
    public ReplyMessageModel(String replyOf, String channelId, String infoType, String text, long localTimestamp) {
        this.replyOf = replyOf;
        this.channelId = channelId;
        info = new Info(infoType, text, localTimestamp);
    }

    /**
     * Voice reply: the long in fifth position is the duration, the later type string becomes
     * data.type, and infoType becomes info.type. For example, ("r", "c", "A", "f", 3000, "B",
     * 2048, t, "h") gives info.type "A" and data {fileId "f", duration 3000, type "B", size 2048}.
     */
    public ReplyMessageModel(String replyOf, String channelId, String infoType, String fileId, long duration, String type, long size, long localTimestamp, String hash) {
        this.replyOf = replyOf;
        this.channelId = channelId;
        info = new Info(fileId, infoType, duration, type, size, localTimestamp, hash);
    }

    /**
     * Image reply: eight arguments with no duration and no flag produce an ImageMessageData.
     */
    public ReplyMessageModel(String replyOf, String channelId, String infoType, String fileId, String type, long size, long localTimestamp, String hash) {
        this.replyOf = replyOf;
        this.channelId = channelId;
        info = new Info(fileId, infoType, type, size, localTimestamp, hash);
    }

    /**
     * File reply: the same arguments as the image form plus a trailing isFile boolean, and that
     * boolean selects FileMessageData instead.
     */
    public ReplyMessageModel(String replyOf, String channelId, String infoType, String fileId, String type, long size, long localTimestamp, String hash, boolean isFile) {
        this.replyOf = replyOf;
        this.channelId = channelId;
        info = new Info(fileId, infoType, type, size, localTimestamp, hash, isFile);
    }

    @Keep
    public static class Info {
        @SerializedName("type")
        public String type;
        /**
         * Declared as Object so it can hold any of the four payload classes; code reading it has
         * to cast to the class that the constructor chose.
         */
        @SerializedName("data")
        public Object data;

        /**
         * This is the only Info constructor that takes type first; the others take fileId first
         * and type second.
         */
        public Info(String type, String text, long localTimestamp) {
            this.data = new TextMessageData(text, localTimestamp);
            this.type = type;
        }

        /**
         * Its dataType parameter is stored as the payload's own "type" key, separate from
         * Info.type.
         */
        public Info(String fileId, String type, long duration, String dataType, long size, long localTimestamp, String hash) {
            this.data = new VoiceMessageData(fileId, duration, dataType, size, localTimestamp, hash);
            this.type = type;
        }

        public Info(String fileId, String type, String dataType, long size, long localTimestamp, String hash) {
            this.data = new ImageMessageData(fileId, dataType, size, localTimestamp, hash);
            this.type = type;
        }

        public Info(String fileId, String type, String dataType, long size, long localTimestamp, String hash, boolean isFile) {
            this.data = new FileMessageData(fileId, dataType, size, localTimestamp, hash, isFile);
            this.type = type;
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
        }

        /**
         * The only payload with a duration field.
         */
        @Keep
        public static class VoiceMessageData {
            @SerializedName("type")
            public String type;
            @SerializedName("fileId")
            public String fileId;
            @SerializedName("hash")
            public String hash;
            @SerializedName("size")
            public long size;
            @SerializedName("duration")
            public long duration;
            @SerializedName("localTimestamp")
            public long localTimestamp;

            /**
             * The parameter order puts duration before type, matching the Info constructor that
             * calls it.
             */
            public VoiceMessageData(String fileId, long duration, String type, long size, long localTimestamp, String hash) {
                this.fileId = fileId;
                this.duration = duration;
                this.hash = hash;
                this.size = size;
                this.type = type;
                this.localTimestamp = localTimestamp;
            }
        }
        /**
         * Image and file payloads share type, fileId, hash, size and localTimestamp; only
         * FileMessageData adds isFile.
         */
        @Keep
        public static class ImageMessageData {
            @SerializedName("type")
            public String type;

            @SerializedName("fileId")
            public String fileId;

            @SerializedName("hash")
            public String hash;

            @SerializedName("size")
            public long size;

            @SerializedName("localTimestamp")
            public long localTimestamp;

            public ImageMessageData(String fileId, String type, long size, long localTimestamp, String hash) {
                this.fileId = fileId;
                this.hash = hash;
                this.size = size;
                this.type = type;
                this.localTimestamp = localTimestamp;
            }
        }

        @Keep
        public static class FileMessageData {
            @SerializedName("type")
            public String type;
            @SerializedName("fileId")
            public String fileId;
            @SerializedName("hash")
            public String hash;
            @SerializedName("size")
            public long size;
            @SerializedName("isFile")
            public boolean isFile;
            @SerializedName("localTimestamp")
            public long localTimestamp;

            public FileMessageData(String fileId, String type, long size, long localTimestamp, String hash, boolean isFile) {
                this.fileId = fileId;
                this.hash = hash;
                this.size = size;
                this.type = type;
                this.localTimestamp = localTimestamp;
                this.isFile = isFile;
            }
        }
    }
}
