/*
 * Pairs a message type string with its SyncChatDataMessageEntity payload, and serves as the info
 * of a SyncChatLastMessageEntity.
 */
package co.garriren.city.messenger.data.entity.sync_chat;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SyncChatInfoEntity implements Serializable {
    private SyncChatDataMessageEntity data;
    private String type;

    public SyncChatDataMessageEntity getData() {
        return data;
    }

    public String getType() {
        return type;
    }
}
