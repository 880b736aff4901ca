/*
 * Wraps a single SyncChatItemEntity and an error flag, where SyncChatEntity wraps a list of the
 * same items instead.
 */
package co.garriren.city.messenger.data.entity.sync_chat;

import androidx.annotation.Keep;

@Keep
public class DirectChannelEntity {
    private SyncChatItemEntity data;
    private boolean hasError;

    public SyncChatItemEntity getData() {
        return data;
    }

    public boolean isHasError() {
        return hasError;
    }
}
