/*
 * Identifies one message by id, with its creation time as an unparsed string; it has the same
 * shape as SyncChatUnseenEntity.
 */
package co.garriren.city.messenger.data.entity.sync_chat;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SyncChatMessagesEntity implements Serializable {
    private String createdAt;
    private String id;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getId() {
        return id;
    }
}
