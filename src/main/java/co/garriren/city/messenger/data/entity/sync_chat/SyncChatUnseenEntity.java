/*
 * Same id and createdAt pair as SyncChatMessagesEntity, used for the item's separate unseen list.
 */
package co.garriren.city.messenger.data.entity.sync_chat;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SyncChatUnseenEntity implements Serializable {
    private String createdAt;
    private String id;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getId() {
        return id;
    }
}
