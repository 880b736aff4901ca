/*
 * Wraps the chat sync response by casting the untyped response to SyncChatEntity, copying its
 * error flag and converting its payload with Data.from. A non-null response of any other type
 * throws ClassCastException at the cast.
 */
package co.garriren.city.messenger.data.object.sync_chat;

import androidx.annotation.Keep;

import co.garriren.city.messenger.data.entity.sync_chat.SyncChatEntity;

@Keep
public class SyncChatObject {

    public static SyncChatObject from(Object response) {
        if (response == null) {
            return null;
        }

        SyncChatObject object = new SyncChatObject();
        SyncChatEntity entity = (SyncChatEntity) response;
        object.hasError = entity.isHasError();
        object.data = Data.from(entity.getData());
        return object;
    }

    public boolean hasError;
    public Data data;

    public Data getData() {
        return data;
    }
}
