/*
 * Declares a no-argument getChats call returning a Maybe of at most one SyncChatEntity.
 */
package api;

import co.garriren.city.messenger.data.entity.sync_chat.SyncChatEntity;
import io.reactivex.Maybe;

public interface SyncChatApi {

    Maybe<SyncChatEntity> getChats();

}
