/*
 * Holds the list of per-channel sync items; if it was never assigned, the list is null, not empty.
 */
package co.garriren.city.messenger.data.entity.sync_chat;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class SyncChatDataEntity implements Serializable {
    private List<SyncChatItemEntity> items;

    public List<SyncChatItemEntity> getItems() {
        return items;
    }
}
