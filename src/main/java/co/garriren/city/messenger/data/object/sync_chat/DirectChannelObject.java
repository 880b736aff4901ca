/*
 * Wraps the direct-channel response by copying its error flag and converting its single chat item
 * with Data.SyncChatItem.fromEntity. A null entity gives null, and an entity without data gives a
 * null data field.
 */
package co.garriren.city.messenger.data.object.sync_chat;

import androidx.annotation.Keep;

import co.garriren.city.messenger.data.entity.sync_chat.DirectChannelEntity;

@Keep
public class DirectChannelObject {

    public static DirectChannelObject from(DirectChannelEntity entity) {
        if (entity == null) {
            return null;
        }

        DirectChannelObject object = new DirectChannelObject();
        object.hasError = entity.isHasError();
        object.data = Data.SyncChatItem.fromEntity(entity.getData());
        return object;
    }

    public boolean hasError;
    public Data.SyncChatItem data;

    public Data.SyncChatItem getData() {
        return data;
    }
}
