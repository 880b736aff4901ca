/*
 * Represents a chat message in the model layer and builds it from three sources: the create
 * factories for messages the current user is about to send, fromEntity and fromList for server
 * items, and fromStored and fromStoredList for locally saved drafts. Content lives in MessageInfo,
 * whose type string decides which one of the nested MessageData payload classes is filled. Server
 * mapping resolves the type through the label cache before choosing a payload, while the factories
 * set the literal type and payload directly.
 */
package app.chat.model;

import co.garriren.city.messenger.data.entity.MessageItemEntity;

import com.google.gson.Gson;

import app.cache.AccountStore;
import app.cache.CacheStore;
import app.database.MessageDraft;
import app.locale.CalendarUtils;
import ui.common.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class MessageObject {

    /**
     * A random UUID string for locally created messages; otherwise the server item's or the
     * draft's id.
     */
    public String id;
    public String senderId; //user_id
    public String channelId;
    /**
     * Delivery state; the factories start it at "unknown", and MessageBuffer turns it into a
     * record id through the cache's tag values.
     */
    public String stateId;
    public MessageInfo info;
    /**
     * UTC timestamp text. The factories write it with the pattern yyyy-MM-dd'T'HH:mm:ss.SSS'Z',
     * and fromStoredList sorts by parsing it back.
     */
    public String createdAt;
    public String updatedAt;
    /**
     * Taken from the server item; none of the factories or fromStored set it, so it stays null for
     * locally built messages.
     */
    public List<String> replies;
    public String replyOf; //the main message (if this object is a reply)

    public MessageObject() {
    }

    /**
     * Builds an outgoing file message from the current user. The filePath argument goes into the
     * payload's name and filename into its absolutePath, and the hash code is left null.
     */
    public static MessageObject createFileMessage(
            String channelId,
            String filePath,
            String filename,
            long filesize,
            String mimeType
    ) {
        MessageObject messageObject = new MessageObject();
        messageObject.setChannelId(channelId);
        messageObject.setId(UUID.randomUUID().toString());
        messageObject.setSenderId(AccountStore.getUserId());
        // "unknown" is the starting state of each locally created message, the same value
        // fromStored uses for a draft with no status.
        messageObject.setStateId("unknown");
        // A new formatter per call, pinned to GMT with a US locale, so the text ends in a literal
        // Z and uses ASCII digits whatever the device settings are.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Created and updated times share one formatted string, so a new message starts with equal
        // createdAt and updatedAt.
        String date = dateFormat.format(new Date(CalendarUtils.now()));
        messageObject.setUpdatedAt(date);
        messageObject.setCreatedAt(date);
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setType("file");
        MessageInfo.MessageData messageData = new MessageInfo.MessageData();
        MessageInfo.MessageData.FileMessageData fileMessageData = new MessageInfo.MessageData.FileMessageData();
        fileMessageData.setName(filePath);
        fileMessageData.setSize(filesize);
        fileMessageData.setType(mimeType);
        fileMessageData.setAbsolutePath(filename);
        // The payload's local timestamp comes from a second CalendarUtils.now() call, in
        // milliseconds, so it can differ slightly from the formatted creation time.
        fileMessageData.setLocalTimestamp(CalendarUtils.now());
        messageData.setFileMessageData(fileMessageData);
        messageInfo.setData(messageData);
        messageObject.setInfo(messageInfo);
        return messageObject;
    }

    /**
     * Same construction as createFileMessage, with type "image" and an ImageMessageData payload
     * that also records the width and height exactly as passed.
     */
    public static MessageObject createImageMessage(
            String channelId,
            String filePath,
            String filename,
            long filesize,
            String mimeType,
            float width,
            float height) {
        MessageObject messageObject = new MessageObject();
        messageObject.setChannelId(channelId);
        messageObject.setId(UUID.randomUUID().toString());
        messageObject.setSenderId(AccountStore.getUserId());
        messageObject.setStateId("unknown");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = dateFormat.format(new Date(CalendarUtils.now()));
        messageObject.setUpdatedAt(date);
        messageObject.setCreatedAt(date);
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setType("image");
        MessageInfo.MessageData messageData = new MessageInfo.MessageData();
        MessageInfo.MessageData.ImageMessageData imageMessageData = new MessageInfo.MessageData.ImageMessageData();
        imageMessageData.setName(filePath);
        imageMessageData.setSize(filesize);
        imageMessageData.setWidth(width);
        imageMessageData.setHeight(height);
        imageMessageData.setType(mimeType);
        imageMessageData.setAbsolutePath(filename);
        imageMessageData.setLocalTimestamp(CalendarUtils.now());
        messageData.setImageMessageData(imageMessageData);
        messageInfo.setData(messageData);
        messageObject.setInfo(messageInfo);
        return messageObject;
    }

    /**
     * Builds an outgoing text message; replyMessageId is stored as replyOf, and this is the only
     * factory that sets replyOf.
     */
    public static MessageObject createTextMessage(String channelId, String text, String replyMessageId) {
        MessageObject messageObject = new MessageObject();
        messageObject.setChannelId(channelId);
        messageObject.setId(UUID.randomUUID().toString());
        messageObject.setSenderId(AccountStore.getUserId());
        messageObject.setStateId("unknown");
        messageObject.setReplyOf(replyMessageId);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = dateFormat.format(new Date(CalendarUtils.now()));
        messageObject.setUpdatedAt(date);
        messageObject.setCreatedAt(date);
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setType("text");
        MessageInfo.MessageData messageData = new MessageInfo.MessageData();
        MessageInfo.MessageData.TextMessageData textMessageData = new MessageInfo.MessageData.TextMessageData();
        textMessageData.setText(text);
        textMessageData.setLocalTimestamp(CalendarUtils.now());
        messageData.setTextMessageData(textMessageData);
        messageInfo.setData(messageData);
        messageObject.setInfo(messageInfo);
        return messageObject;
    }

    /**
     * Builds an outgoing voice message. Duration is stored as given and the file path becomes the
     * payload name; voice payloads have no absolute path field.
     */
    public static MessageObject createVoiceMessage(
            String channelId,
            String filePath,
            long duration,
            long filesize,
            String mimeType
    ) {
        MessageObject messageObject = new MessageObject();
        messageObject.setChannelId(channelId);
        messageObject.setId(UUID.randomUUID().toString());
        messageObject.setSenderId(AccountStore.getUserId());
        messageObject.setStateId("unknown");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = dateFormat.format(new Date(CalendarUtils.now()));
        messageObject.setUpdatedAt(date);
        messageObject.setCreatedAt(date);
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setType("voice");
        MessageInfo.MessageData messageData = new MessageInfo.MessageData();
        MessageInfo.MessageData.VoiceMessageData voiceMessageData = new MessageInfo.MessageData.VoiceMessageData();
        voiceMessageData.setName(filePath);
        voiceMessageData.setSize(filesize);
        voiceMessageData.setType(mimeType);
        voiceMessageData.setDuration(duration);
        voiceMessageData.setLocalTimestamp(CalendarUtils.now());
        messageData.setVoiceMessageData(voiceMessageData);
        messageInfo.setData(messageData);
        messageObject.setInfo(messageInfo);
        return messageObject;
    }

    /**
     * Maps server items one to one, in order; null items become null entries, and a null list
     * yields null.
     */
    public static List<MessageObject> fromList(List<MessageItemEntity.ItemsBean> itemsBeans) {
        if (itemsBeans == null) {
            return null;
        }

        List<MessageObject> messageObjects = new ArrayList<>();
        for (MessageItemEntity.ItemsBean itemsBean : itemsBeans) {
            messageObjects.add(MessageObject.fromEntity(itemsBean));
        }
        return messageObjects;
    }

    /**
     * Copies each top-level field of the server item as its getters return it; only info is
     * converted, through MessageInfo.fromEntity.
     */
    public static MessageObject fromEntity(MessageItemEntity.ItemsBean itemBean) {
        if (itemBean == null) return null;

        MessageObject messageObject = new MessageObject();
        messageObject.channelId = itemBean.getChannelId();
        messageObject.createdAt = itemBean.getCreatedAt();
        messageObject.id = itemBean.getId();
        messageObject.info = MessageInfo.fromEntity(itemBean.getInfo());
        messageObject.replies = itemBean.getReplies();
        messageObject.replyOf = itemBean.getReplyOf();
        messageObject.senderId = itemBean.getSenderId();
        messageObject.stateId = itemBean.getStateId();
        messageObject.updatedAt = itemBean.getUpdatedAt();
        return messageObject;
    }

    /**
     * Rebuilds a message from a saved draft: a null status becomes "unknown", and the draft's
     * replayId becomes replyOf.
     */
    public static MessageObject fromStored(MessageDraft storedData) {
        if (storedData == null) {
            return null;
        }

        MessageObject messageObject = new MessageObject();
        messageObject.setId(storedData.messageId);
        messageObject.setStateId(storedData.status == null ? "unknown" : storedData.status);
        messageObject.setChannelId(storedData.chatId);
        messageObject.setCreatedAt(storedData.date);
        messageObject.setId(storedData.messageId);

        // A new Gson per call with default settings, so JSON keys are matched to the Java field
        // names of MessageInfo and its nested classes.
        Gson gson = new Gson();
        // A null or empty info string makes Gson return null, which leaves info null.
        MessageInfo messageInfo = gson.fromJson(storedData.info, MessageInfo.class);
        messageObject.setInfo(messageInfo);
        messageObject.setSenderId(storedData.senderId);
        messageObject.setStateId(storedData.status == null ? "unknown" : storedData.status);

        // The draft keeps a single date, so updatedAt equals createdAt for restored messages.
        messageObject.setUpdatedAt(storedData.date);
        messageObject.setReplyOf(storedData.replayId);

        return messageObject;

    }


    /**
     * Converts saved drafts, dropping null drafts instead of keeping null entries, and returns the
     * messages ordered by creation time with the newest first; a null input list gives null.
     */
    public static List<MessageObject> fromStoredList(List<MessageDraft> storedByUUId) {

        if (storedByUUId == null) {
            return null;
        }

        List<MessageObject> messageObjectList = new ArrayList<>();

        for (MessageDraft queueStorageData : storedByUUId) {
            if (queueStorageData != null) {
                messageObjectList.add(MessageObject.fromStored(queueStorageData));
            }
        }

        // newest first
        Collections.sort(messageObjectList, new Comparator<MessageObject>() {
            @Override
            public int compare(MessageObject messageObject, MessageObject messageObject2) {
                // Each comparison parses both createdAt strings with CommonUtils.parseUtcDate. The
                // operands are swapped in the return to make the order descending, so creation
                // times of 2000 and 1000 ms sort as 2000 then 1000.
                Date itemDate = new Date(CommonUtils.parseUtcDate(messageObject.getCreatedAt()).getTime());
                Date selectedDate = new Date(CommonUtils.parseUtcDate(messageObject2.getCreatedAt()).getTime());
                return selectedDate.compareTo(itemDate);
            }
        });

        return messageObjectList;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getId() {
        return id;
    }

    public MessageInfo getInfo() {
        return info;
    }

    public List<String> getReplies() {
        return replies;
    }

    public String getReplyOf() {
        return replyOf;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getStateId() {
        return stateId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Includes info, whose own toString prints the type and payload, so a logged message shows
        // its content.
        return "MessageObject{" +
                "id='" + id + '\'' +
                ", senderId='" + senderId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", stateId='" + stateId + '\'' +
                ", info=" + info +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", replies=" + replies +
                ", replyOf='" + replyOf + '\'' +
                '}';
    }

    public void setInfo(MessageInfo info) {
        this.info = info;
    }

    public void setReplies(List<String> replies) {
        this.replies = replies;
    }

    public void setReplyOf(String replyOf) {
        this.replyOf = replyOf;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * A type string plus its payload; the type tells which MessageData field to read.
     */
    public static class MessageInfo {

        public String type; //text, voice, image, file or channel
        public MessageData data;

        /**
         * The type is stored exactly as received. Only MessageData.fromEntity passes it through
         * CacheStore's label lookup, so the stored type and the name that chose the payload can
         * differ.
         */
        public static MessageInfo fromEntity(MessageItemEntity.ItemsBean.InfoBean itemBean) {
            if (itemBean == null) return null;

            MessageInfo messageInfo = new MessageInfo();
            messageInfo.data = MessageData.fromEntity(itemBean.getData(), itemBean.getType());
            messageInfo.type = itemBean.getType();
            return messageInfo;
        }

        public MessageData getData() {
            return data;
        }

        public String getType() {
            return type;
        }

        public void setData(MessageData data) {
            this.data = data;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "InfoBean{" +
                    "type='" + type + '\'' +
                    ", data=" + data +
                    '}';
        }


        public static class MessageData {

            /**
             * fromEntity and the factories fill at most one of these five; the others stay null.
             */
            public TextMessageData textMessageData;
            public VoiceMessageData voiceMessageData;
            public ImageMessageData imageMessageData;
            public FileMessageData fileMessageData;
            public ChannelMessageData channelMessageData;

            /**
             * Copied from the entity for server messages; the factories leave them at 0.
             */
            public float latitude;
            public float longitude;
            /**
             * Filled in the entity's order by fromEntity; the create factories leave it null.
             */
            public ArrayList<String> tags;
            /**
             * Raw wallet value. getUrl and getWalletId read it only when it is a Map, which is how
             * Gson decodes a JSON object into an Object field.
             */
            public Object walletInfo;

            /**
             * Tests the branches in a fixed order and fills only the first payload that matches:
             * voice, image, text, file, channel. An entry matching none leaves every payload null,
             * while tags, wallet data and coordinates are still copied.
             */
            public static MessageData fromEntity(MessageItemEntity.ItemsBean.InfoBean.DataBean dataBean, String type) {
                if (dataBean == null) return null;

                MessageData messageData = new MessageData();

                // getLabelValue maps the server's type string to the name compared below; the
                // branches test that resolved name, not the raw type.
                String typeValue = CacheStore.getInstance().getLabelValue(type);
                if (typeValue.equals("voice")
                        && (dataBean.getName() != null && !dataBean.getName().equals("")
                        || dataBean.getHashCode() != null && !dataBean.getHashCode().equals(""))
                        && dataBean.getType() != null && dataBean.getType().contains("audio/*".replace("*", ""))) {
                    messageData.voiceMessageData = VoiceMessageData.fromEntity(dataBean);

                } else if (typeValue.equals("image")
                        && dataBean.getHashCode() != null
                        && !dataBean.getHashCode().equals("")) {
                    // Reached when the resolved type is image and the hash code is non-empty; name
                    // and MIME type are not checked, unlike the voice branch.
                    messageData.imageMessageData = ImageMessageData.fromEntity(dataBean);
                } else if (dataBean.getText() != null) {
                    messageData.textMessageData = TextMessageData.fromEntity(dataBean);
                } else if (typeValue.equals("file")) {
                    messageData.fileMessageData = FileMessageData.fromEntity(dataBean);
                } else if (typeValue.equals("channel")) {
                    messageData.channelMessageData = ChannelMessageData.fromEntity(dataBean);
                }

                // A new list, so later changes to tags do not reach the entity's list.
                messageData.tags = new ArrayList<>();
                if (dataBean.getTags() != null) {
                    messageData.tags.addAll(dataBean.getTags());
                } else {
                    messageData.tags.addAll(new ArrayList<String>());
                }

                // Wallet data and coordinates are copied for every type, whichever payload was
                // chosen.
                messageData.walletInfo = dataBean.getWalletInfo();
                messageData.latitude = dataBean.getLatitude();
                messageData.longitude = dataBean.getLongitude();
                return messageData;
            }

            public ChannelMessageData getChannelMessageData() {
                return channelMessageData;
            }

            public FileMessageData getFileMessageData() {
                return fileMessageData;
            }

            public ImageMessageData getImageMessageData() {
                return imageMessageData;
            }

            public ArrayList<String> getTags() {
                return tags;
            }

            public TextMessageData getTextMessageData() {
                return textMessageData;
            }

            public VoiceMessageData getVoiceMessageData() {
                return voiceMessageData;
            }

            public Object getWalletInfo() {
                return walletInfo;
            }

            /** A wallet message's link and wallet id, read from its wallet_info object. */
            public String getUrl() {
                return walletInfo instanceof java.util.Map ? (String) ((java.util.Map<?, ?>) walletInfo).get("url") : null;
            }

            /**
             * Like getUrl, yields null when walletInfo is null or not a Map, or when the map has
             * no such key.
             */
            public String getWalletId() {
                return walletInfo instanceof java.util.Map ? (String) ((java.util.Map<?, ?>) walletInfo).get("walletId") : null;
            }

            public void setFileMessageData(FileMessageData fileMessageData) {
                this.fileMessageData = fileMessageData;
            }

            public void setImageMessageData(ImageMessageData imageMessageData) {
                this.imageMessageData = imageMessageData;
            }

            public void setTextMessageData(TextMessageData textMessageData) {
                this.textMessageData = textMessageData;
            }

            public void setVoiceMessageData(VoiceMessageData voiceMessageData) {
                this.voiceMessageData = voiceMessageData;
            }

            @Override
            public String toString() {
                return "DataBean{" +
                        "textMessageData=" + textMessageData +
                        ", voiceMessageData=" + voiceMessageData +
                        ", imageMessageData=" + imageMessageData +
                        ", fileMessageData=" + fileMessageData +
                        ", channelMessageData=" + channelMessageData +
                        ", latitude=" + latitude +
                        ", longitude=" + longitude +
                        '}';
            }

            public static class ChannelMessageData {
                public String joinId;
                public String description;
                public String name;
                public long localTimestamp;

                /**
                 * Copies join id, description, name and local timestamp unchanged from the entity;
                 * nothing is checked or resolved.
                 */
                public static ChannelMessageData fromEntity(MessageItemEntity.ItemsBean.InfoBean.DataBean dataBean) {
                    if (dataBean == null) return null;

                    ChannelMessageData channelMessageData = new ChannelMessageData();
                    channelMessageData.joinId = dataBean.getJoinId();
                    channelMessageData.description = dataBean.getDescription();
                    channelMessageData.name = dataBean.getName();
                    channelMessageData.localTimestamp = dataBean.getLocalTimestamp();
                    return channelMessageData;
                }

                public String getDescription() {
                    return description;
                }

                public String getJoinId() {
                    return joinId;
                }

                public long getLocalTimestamp() {
                    return localTimestamp;
                }

                public String getName() {
                    return name;
                }
            }

            public static class FileMessageData {

                public String name;
                public String type;
                /**
                 * Left null by the create factories; fromEntity copies it from the server entry.
                 */
                public String hashCode;
                /**
                 * Set only by createFileMessage; fromEntity does not read it, so server-mapped
                 * file payloads have a null absolutePath.
                 */
                public String absolutePath;
                public long size;
                /**
                 * Milliseconds from CalendarUtils.now() for locally created messages;
                 * server-mapped payloads copy the entity's value.
                 */
                public long localTimestamp;

                public static FileMessageData fromEntity(MessageItemEntity.ItemsBean.InfoBean.DataBean dataBean) {
                    if (dataBean == null) return null;

                    FileMessageData fileMessageData = new FileMessageData();
                    fileMessageData.name = dataBean.getName();
                    fileMessageData.hashCode = dataBean.getHashCode();
                    fileMessageData.size = dataBean.getSize();
                    fileMessageData.type = dataBean.getType();
                    fileMessageData.localTimestamp = dataBean.getLocalTimestamp();
                    return fileMessageData;
                }

                public String getAbsolutePath() {
                    return absolutePath;
                }

                public String getName() {
                    return name;
                }

                public String getHashCode() {
                    return hashCode;
                }

                public long getLocalTimestamp() {
                    return localTimestamp;
                }

                public long getSize() {
                    return size;
                }

                public String getType() {
                    return type;
                }

                public void setAbsolutePath(String absolutePath) {
                    this.absolutePath = absolutePath;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setHashCode(String hashCode) {
                    this.hashCode = hashCode;
                }

                public void setLocalTimestamp(long localTimestamp) {
                    this.localTimestamp = localTimestamp;
                }

                public void setSize(long size) {
                    this.size = size;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }

            public static class ImageMessageData {
                public String name;
                public String type;
                public String hashCode;
                public String absolutePath;
                public long size;
                public long localTimestamp;
                /**
                 * Width and height as passed to createImageMessage or read from the entity; no
                 * units or scaling are applied here.
                 */
                public float width;
                public float height;

                /**
                 * Unlike the other payload mappers, also copies width and height; absolutePath is
                 * left null, as for files.
                 */
                public static ImageMessageData fromEntity(MessageItemEntity.ItemsBean.InfoBean.DataBean dataBean) {
                    if (dataBean == null) return null;

                    ImageMessageData imageMessageData = new ImageMessageData();
                    imageMessageData.name = dataBean.getName();
                    imageMessageData.hashCode = dataBean.getHashCode();
                    imageMessageData.size = dataBean.getSize();
                    imageMessageData.type = dataBean.getType();
                    imageMessageData.localTimestamp = dataBean.getLocalTimestamp();
                    imageMessageData.width = dataBean.getWidth();
                    imageMessageData.height = dataBean.getHeight();
                    return imageMessageData;
                }

                public String getAbsolutePath() {
                    return absolutePath;
                }

                public String getName() {
                    return name;
                }

                public String getHashCode() {
                    return hashCode;
                }

                public float getHeight() {
                    return height;
                }

                public long getLocalTimestamp() {
                    return localTimestamp;
                }

                public long getSize() {
                    return size;
                }

                public String getType() {
                    return type;
                }

                public float getWidth() {
                    return width;
                }

                public void setAbsolutePath(String absolutePath) {
                    this.absolutePath = absolutePath;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setHashCode(String hashCode) {
                    this.hashCode = hashCode;
                }

                public void setHeight(float height) {
                    this.height = height;
                }

                public void setLocalTimestamp(long localTimestamp) {
                    this.localTimestamp = localTimestamp;
                }

                public void setSize(long size) {
                    this.size = size;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public void setWidth(float width) {
                    this.width = width;
                }

                @Override
                public String toString() {
                    return "ImageMessageData{" +
                            "fileId='" + name + '\'' +
                            ", type='" + type + '\'' +
                            ", hashCode='" + hashCode + '\'' +
                            ", absolutePath='" + absolutePath + '\'' +
                            '}';
                }
            }

            public static class VoiceMessageData {
                public String name;
                public String type;
                public String hashCode;
                /**
                 * Stored as given by the caller or the entity, without any conversion.
                 */
                public long duration;
                public long size;
                public long localTimestamp;

                /**
                 * Copies name, duration, hash code, size, MIME type and local timestamp; voice
                 * payloads carry no absolute path.
                 */
                public static VoiceMessageData fromEntity(MessageItemEntity.ItemsBean.InfoBean.DataBean dataBean) {
                    if (dataBean == null) return null;

                    VoiceMessageData voiceMessageData = new VoiceMessageData();
                    voiceMessageData.name = dataBean.getName();
                    voiceMessageData.duration = dataBean.getDuration();
                    voiceMessageData.hashCode = dataBean.getHashCode();
                    voiceMessageData.size = dataBean.getSize();
                    voiceMessageData.type = dataBean.getType();
                    voiceMessageData.localTimestamp = dataBean.getLocalTimestamp();
                    return voiceMessageData;
                }

                public long getDuration() {
                    return duration;
                }

                public String getName() {
                    return name;
                }

                public String getHashCode() {
                    return hashCode;
                }

                public long getLocalTimestamp() {
                    return localTimestamp;
                }

                public long getSize() {
                    return size;
                }

                public String getType() {
                    return type;
                }

                public void setDuration(long duration) {
                    this.duration = duration;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setHashCode(String hashCode) {
                    this.hashCode = hashCode;
                }

                public void setLocalTimestamp(long localTimestamp) {
                    this.localTimestamp = localTimestamp;
                }

                public void setSize(long size) {
                    this.size = size;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }

            public static class TextMessageData {

                public String text;
                /**
                 * Read from the server entity; createTextMessage leaves it false.
                 */
                public boolean edited;
                public long localTimestamp;

                /**
                 * Copies the text, local timestamp and edited flag as the entity returns them.
                 */
                public static TextMessageData fromEntity(MessageItemEntity.ItemsBean.InfoBean.DataBean dataBean) {
                    if (dataBean == null) return null;

                    TextMessageData textMessageData = new TextMessageData();
                    textMessageData.text = dataBean.getText();
                    textMessageData.localTimestamp = dataBean.getLocalTimestamp();
                    textMessageData.edited = dataBean.isEdited();
                    return textMessageData;
                }

                public long getLocalTimestamp() {
                    return localTimestamp;
                }

                public String getText() {
                    return text;
                }

                public boolean isEdited() {
                    return edited;
                }

                public void setEdited(boolean edited) {
                    this.edited = edited;
                }

                public void setLocalTimestamp(long localTimestamp) {
                    this.localTimestamp = localTimestamp;
                }

                public void setText(String text) {
                    this.text = text;
                }

                @Override
                public String toString() {
                    return "TextMessageData{" +
                            "text='" + text + '\'' +
                            '}';
                }
            }
        }
    }
}
