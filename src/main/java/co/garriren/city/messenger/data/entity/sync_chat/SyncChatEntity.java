/*
 * Top of the chat sync response: a SyncChatDataEntity holding the item list, plus an error flag
 * that defaults to false.
 */
package co.garriren.city.messenger.data.entity.sync_chat;

import androidx.annotation.Keep;

@Keep
public class SyncChatEntity {
    private SyncChatDataEntity data;
    private boolean hasError;

    public SyncChatDataEntity getData() {
        return data;
    }

    public boolean isHasError() {
        return hasError;
    }
}
