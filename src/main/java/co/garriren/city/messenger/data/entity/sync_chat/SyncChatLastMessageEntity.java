/*
 * Latest message of a channel: its creation time and sender as plain strings, with its type and
 * payload reached through getInfo().
 */
package co.garriren.city.messenger.data.entity.sync_chat;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SyncChatLastMessageEntity implements Serializable {
    private String createdAt;
    private SyncChatInfoEntity info;
    private String sender;

    public String getCreatedAt() {
        return createdAt;
    }

    public SyncChatInfoEntity getInfo() {
        return info;
    }

    public String getSender() {
        return sender;
    }
}
