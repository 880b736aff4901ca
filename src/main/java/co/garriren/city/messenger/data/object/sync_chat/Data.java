/*
 * Turns sync-chat network entities into plain objects with public fields, and rebuilds chat list
 * items from rows stored locally as JSON. Data.from hands the entity's item list to
 * SyncChatItem.fromEntities, and the nested factories then build each item's channel info, last
 * message, message ids, unseen entries and temporary messages. parseItems takes SyncChat rows
 * instead, deserializes each row's value with Gson through parseItem, drops rows that yield null,
 * and sorts the rest newest last message first. Every static factory returns null for null input,
 * so a missing part anywhere in the tree becomes a null field rather than an empty object.
 */
package co.garriren.city.messenger.data.object.sync_chat;

import androidx.annotation.Keep;

import co.garriren.city.messenger.common.res.Strings;
import co.garriren.city.messenger.data.entity.sync_chat.SyncChatChannelInfoEntity;
import co.garriren.city.messenger.data.entity.sync_chat.SyncChatDataEntity;
import co.garriren.city.messenger.data.entity.sync_chat.SyncChatDataMessageEntity;
import co.garriren.city.messenger.data.entity.sync_chat.SyncChatInfoEntity;
import co.garriren.city.messenger.data.entity.sync_chat.SyncChatItemEntity;
import co.garriren.city.messenger.data.entity.sync_chat.SyncChatLastMessageEntity;
import co.garriren.city.messenger.data.entity.sync_chat.SyncChatMessagesEntity;
import co.garriren.city.messenger.data.entity.sync_chat.SyncChatUnseenEntity;
import co.garriren.city.messenger.data.entity.sync_chat.TemporaryMessageEntity;
import co.garriren.city.messenger.data.entity.sync_chat.TemporaryMessagesEntity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import app.database.SyncChat;
import ui.common.CommonUtils;

@Keep
public class Data {


    /**
     * Returns null for a null entity. Otherwise items is null when the entity's list is null, or
     * holds one SyncChatItem per entity element in the same order.
     */
    public static Data from(SyncChatDataEntity entity) {
        if (entity == null) {
            return null;
        }

        Data object = new Data();
        object.items = SyncChatItem.fromEntities(entity.getItems());
        return object;
    }

    /**
     * Can be null, and can contain null entries, because fromEntities maps a null element to null
     * instead of skipping it.
     */
    public List<SyncChatItem> items;


    public List<SyncChatItem> getItems() {
        return items;
    }

    /**
     * One chat row in the chat list. Its natural order is by channel id, descending, while
     * parseItems orders by last-message date instead.
     */
    public static class SyncChatItem implements Comparable<SyncChatItem> {

        /**
         * Each part goes through its own factory, so a null part in the entity stays null here
         * while the other parts are still converted.
         */
        public static SyncChatItem fromEntity(SyncChatItemEntity entity) {
            if (entity == null) {
                return null;
            }

            SyncChatItem object = new SyncChatItem();
            object.channelInfo = ChannelInfo.fromEntity(entity.getChannelInfo());
            object.lastMessage = LastMessage.fromEntity(entity.getLastMessage());
            object.messages = ChatMessage.fromEntities(entity.getMessages());
            object.unseen = UnseenMessage.fromEntities(entity.getUnseen());
            object.temporaryMessage = TemporaryMessages.fromEntity(entity.getTemporaryMessage());
            return object;
        }

        /**
         * Keeps the input length and order, with null elements mapped to null. A null list gives
         * null rather than an empty list.
         */
        public static List<SyncChatItem> fromEntities(List<SyncChatItemEntity> entities) {
            if (entities == null) {
                return null;
            }

            List<SyncChatItem> objects = new ArrayList<>();
            for (SyncChatItemEntity entity : entities) {
                objects.add(fromEntity(entity));
            }
            return objects;
        }

        /**
         * Reads syncChat.value as JSON into a throwaway SyncChatItem and copies four of its fields
         * into a fresh one. Any exception, such as a JSON syntax error or a null result from Gson
         * reached in the copy, is printed and becomes a null return, which parseItems treats as a
         * row to skip.
         */
        public static SyncChatItem parseItem(SyncChat syncChat) {
            // Stays null unless every copy in the try block finishes, so a partly filled item is
            // never returned.
            SyncChatItem object = null;
            if (syncChat == null) {
                return null;
            }
            try {
                SyncChatItem item = new Gson().fromJson(syncChat.value, SyncChatItem.class);

                // the temporary message is not restored from the stored JSON
                object = new SyncChatItem();
                object.channelInfo = item.getChannelInfo();
                object.lastMessage = item.getLastMessage();
                object.messages = item.getMessages();
                object.unseen = item.getUnseen();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return object;
        }

        /**
         * Returns null only for a null list. Otherwise it returns a new list with no null entries,
         * sorted by last-message time.
         */
        public static List<SyncChatItem> parseItems(List<SyncChat> entities) {
            if (entities == null) {
                return null;
            }

            List<SyncChatItem> list = new ArrayList<>();
            for (SyncChat entity : entities) {
                SyncChatItem item = parseItem(entity);
                // Drops null rows and rows that failed to parse, so the comparator below only ever
                // sees non-null items.
                if (item == null)
                    continue;
                list.add(item);
            }

            // newest last message first; items without a date sort as the epoch
            Collections.sort(list, new Comparator<SyncChatItem>() {
                @Override
                public int compare(SyncChatItem o1, SyncChatItem o2) {
                    // A missing last message or createdAt becomes an empty string before parsing.
                    // A null result from parseUtcDate is replaced by time 0 on the next line, so
                    // with the descending order below such an item follows every item dated after
                    // the epoch.
                    Date fromDate = CommonUtils.parseUtcDate(o1 != null && o1.getLastMessage() != null && o1.getLastMessage().getCreatedAt() != null ? o1.getLastMessage().getCreatedAt() : "");
                    fromDate = new Date(fromDate != null ? fromDate.getTime() : 0);

                    Date toDate = CommonUtils.parseUtcDate(o2 != null && o2.getLastMessage() != null && o2.getLastMessage().getCreatedAt() != null ? o2.getLastMessage().getCreatedAt() : "");
                    toDate = new Date(toDate != null ? toDate.getTime() : 0);
                    // The reversed operands give descending order. With o1 at 1000 ms and o2 at
                    // 2000 ms, the call compares 2000 against 1000 and returns a positive result,
                    // so o2 is placed first. Collections.sort is stable, so items with equal times
                    // keep their row order.
                    return toDate.compareTo(fromDate);
                }
            });
            return list;
        }

        public ChannelInfo channelInfo;
        public LastMessage lastMessage;
        public TemporaryMessages temporaryMessage;
        public List<ChatMessage> messages;
        public List<UnseenMessage> unseen;

        public ChannelInfo getChannelInfo() {
            return channelInfo;
        }

        public LastMessage getLastMessage() {
            return lastMessage;
        }

        public List<ChatMessage> getMessages() {
            return messages;
        }

        public TemporaryMessages getTemporaryMessage() {
            return temporaryMessage;
        }

        public List<UnseenMessage> getUnseen() {
            return unseen;
        }

        public void setChannelInfo(ChannelInfo channelInfo) {
            this.channelInfo = channelInfo;
        }

        public void setMessages(List<ChatMessage> messages) {
            this.messages = messages;
        }

        public void setUnseen(List<UnseenMessage> unseen) {
            this.unseen = unseen;
        }

        /**
         * Compares the other item's channel id to this one's, which gives descending order. For
         * this item "a" and o "b" the result is positive, so "a" sorts after "b". Both items need
         * a non-null channelInfo and channelId.
         */
        @Override
        public int compareTo(SyncChatItem o) {
            return o.getChannelInfo().getChannelId().compareTo(this.getChannelInfo().getChannelId());
        }

        @Override
        public String toString() {
            return "Item{" +
                    "channelInfo=" + channelInfo +
                    '}';
        }

        /**
         * Channel header data, copied field by field from the entity.
         */
        public static class ChannelInfo {

            public static ChannelInfo fromEntity(SyncChatChannelInfoEntity entity) {
                if (entity == null) {
                    return null;
                }

                ChannelInfo object = new ChannelInfo();
                object.channelId = entity.getChannelId();
                object.blocked = entity.isBlocked();
                object.muted = entity.isMuted();
                object.online = entity.isOnline();
                object.deactivate = entity.isDeactivate();
                object.temporary = entity.isTemporary();
                object.verified = entity.isVerified();
                object.name = entity.getName();
                entity.getPhone();
                object.avatar = entity.getAvatar();
                object.role = entity.getRole();
                object.subscribers = entity.getSubscribers();
                object.description = entity.getDescription();
                object.userId = entity.getUserId();
                object.type = entity.getType();
                object.service = entity.getService();
                // service channels are shown under the admin name
                if (object.service != null) {
                    // Runs after name has been copied, so any non-null service value, whatever its
                    // content, replaces the entity's name with the admin string.
                    object.name = Strings.garriren_admin;
                }
                return object;
            }

            /**
             * The key compareTo orders by, so it must be non-null for that ordering to work.
             */
            public String channelId;
            public boolean blocked;
            public boolean muted;
            public boolean online;
            public boolean deactivate;
            public boolean temporary;
            public boolean verified;
            public String type;
            /**
             * After fromEntity this holds the admin string instead of the entity's name whenever
             * service is non-null.
             */
            public String name;
            public String avatar;
            public String role;
            public String subscribers;
            public String description;
            public String userId;
            /**
             * A non-null value triggers the name override in fromEntity.
             */
            public String service;

            public String getAvatar() {
                return avatar;
            }

            public String getChannelId() {
                return channelId;
            }

            public String getDescription() {
                return description;
            }

            public String getName() {
                return name;
            }

            public String getRole() {
                return role;
            }

            public String getService() {
                return service;
            }

            public String getSubscribers() {
                return subscribers;
            }

            public String getType() {
                return type;
            }

            public String getUserId() {
                return userId;
            }

            public boolean isBlocked() {
                return blocked;
            }

            public boolean isDeactivate() {
                return deactivate;
            }

            public boolean isMuted() {
                return muted;
            }

            public boolean isOnline() {
                return online;
            }

            public boolean isTemporary() {
                return temporary;
            }

            public boolean isVerified() {
                return verified;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setBlocked(boolean blocked) {
                this.blocked = blocked;
            }

            public void setChannelId(String channelId) {
                this.channelId = channelId;
            }

            public void setMuted(boolean muted) {
                this.muted = muted;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSubscribers(String subscribers) {
                this.subscribers = subscribers;
            }

            public void setType(String type) {
                this.type = type;
            }

            @Override
            public String toString() {
                return "ChannelInfo{" +
                        "channelId='" + channelId + '\'' +
                        ", type='" + type + '\'' +
                        ", name='" + name + '\'' +
                        ", role='" + role + '\'' +
                        ", service='" + service + '\'' +
                        ", verified='" + verified + '\'' +
                        '}';
            }
        }


        /**
         * Preview of a chat's newest message: its content info, plus the createdAt string that
         * parseItems parses to order the list.
         */
        public static class LastMessage {

            public static LastMessage fromEntity(SyncChatLastMessageEntity entity) {
                if (entity == null) {
                    return null;
                }

                LastMessage object = new LastMessage();
                object.info = MessageInfo.fromEntity(entity.getInfo());
                entity.getSender();
                object.createdAt = entity.getCreatedAt();
                return object;
            }

            public MessageInfo info;
            /**
             * Kept as the raw string. Parsing happens only in the parseItems comparator, through
             * CommonUtils.parseUtcDate.
             */
            public String createdAt;

            public String getCreatedAt() {
                return createdAt;
            }

            public MessageInfo getInfo() {
                return info;
            }

            /**
             * A message type string plus its converted data. A null data entity gives null data.
             */
            public static class MessageInfo {

                public static MessageInfo fromEntity(SyncChatInfoEntity entity) {
                    if (entity == null) {
                        return null;
                    }

                    MessageInfo object = new MessageInfo();
                    object.type = entity.getType();
                    object.data = MessageData.fromEntity(entity.getData());
                    return object;
                }

                public String type;
                public MessageData data;

                public MessageData getData() {
                    return data;
                }

                public String getType() {
                    return type;
                }

                /**
                 * Holds only the message text used for the preview.
                 */
                public static class MessageData {

                    public static MessageData fromEntity(SyncChatDataMessageEntity entity) {
                        if (entity == null) {
                            return null;
                        }

                        MessageData object = new MessageData();
                        object.text = entity.getText();
                        entity.getName();
                        entity.getType();
                        entity.getHash();
                        entity.getJoinId();
                        entity.getDescription();
                        entity.getDuration();
                        entity.getSize();
                        entity.getLatitude();
                        entity.getLongitude();
                        entity.getLocalTimestamp();
                        entity.isEdited();
                        return object;
                    }

                    public String text;

                    public String getText() {
                        return text;
                    }
                }
            }

        }

        /**
         * Message reference holding only the id and createdAt strings. Its list conversion keeps
         * nulls and order, as SyncChatItem.fromEntities does.
         */
        public static class ChatMessage {

            public static ChatMessage fromEntity(SyncChatMessagesEntity entity) {
                if (entity == null) {
                    return null;
                }

                ChatMessage object = new ChatMessage();
                object.id = entity.getId();
                object.createdAt = entity.getCreatedAt();
                return object;
            }

            public static List<ChatMessage> fromEntities(List<SyncChatMessagesEntity> entities) {
                if (entities == null) {
                    return null;
                }

                List<ChatMessage> objects = new ArrayList<>();
                for (SyncChatMessagesEntity entity : entities) {
                    objects.add(fromEntity(entity));
                }
                return objects;
            }

            public String id;
            public String createdAt;

            public String getCreatedAt() {
                return createdAt;
            }

            public String getId() {
                return id;
            }
        }


        public static class TemporaryMessages {

            public static TemporaryMessages fromEntity(TemporaryMessagesEntity entity) {
                if (entity == null) {
                    return null;
                }

                TemporaryMessages object = new TemporaryMessages();
                entity.getType();
                TemporaryMessage.fromEntities(entity.getItems());
                return object;
            }

            /**
             * One temporary message, identified by its key.
             */
            public static class TemporaryMessage {

                /**
                 * Builds each element inline rather than through a per-item factory, in input
                 * order. A null list gives null.
                 */
                public static ArrayList<TemporaryMessage> fromEntities(List<TemporaryMessageEntity> entities) {
                    if (entities == null) {
                        return null;
                    }

                    ArrayList<TemporaryMessage> objects = new ArrayList<>();
                    for (TemporaryMessageEntity entity : entities) {
                        TemporaryMessage object = new TemporaryMessage();
                        object.key = entity.getKey();
                        entity.getOrder();
                        objects.add(object);
                    }
                    return objects;
                }

                public String key;

                public String getKey() {
                    return key;
                }
            }
        }


        /**
         * Same shape and conversion rules as ChatMessage, but built from SyncChatUnseenEntity for
         * the chat's unseen entries.
         */
        public static class UnseenMessage {

            public static UnseenMessage fromEntity(SyncChatUnseenEntity entity) {
                if (entity == null) {
                    return null;
                }

                UnseenMessage object = new UnseenMessage();
                object.id = entity.getId();
                object.createdAt = entity.getCreatedAt();
                return object;
            }

            public static List<UnseenMessage> fromEntities(List<SyncChatUnseenEntity> entities) {
                if (entities == null) {
                    return null;
                }

                List<UnseenMessage> objects = new ArrayList<>();
                for (SyncChatUnseenEntity entity : entities) {
                    objects.add(fromEntity(entity));
                }
                return objects;
            }

            public String id;
            public String createdAt;

            public String getCreatedAt() {
                return createdAt;
            }

            public String getId() {
                return id;
            }
        }
    }
}
