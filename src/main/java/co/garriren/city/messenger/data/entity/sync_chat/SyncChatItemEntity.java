/*
 * One channel's entry in a sync result: its channel info, last message, message and unseen id
 * lists, and temporary messages. Every field is read-only here and may be null.
 */
package co.garriren.city.messenger.data.entity.sync_chat;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class SyncChatItemEntity implements Serializable {

    private SyncChatChannelInfoEntity channelInfo;
    private SyncChatLastMessageEntity lastMessage;
    private List<SyncChatMessagesEntity> messages;
    private List<SyncChatUnseenEntity> unseen;
    private TemporaryMessagesEntity temporaryMessages;

    public SyncChatChannelInfoEntity getChannelInfo() {
        return channelInfo;
    }

    public SyncChatLastMessageEntity getLastMessage() {
        return lastMessage;
    }

    public List<SyncChatMessagesEntity> getMessages() {
        return messages;
    }

    /**
     * The getter name is singular, but it returns the temporaryMessages field, which is a
     * container with its own item list.
     */
    public TemporaryMessagesEntity getTemporaryMessage() {
        return temporaryMessages;
    }

    public List<SyncChatUnseenEntity> getUnseen() {
        return unseen;
    }
}
