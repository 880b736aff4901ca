package api;

import co.garriren.city.messenger.data.entity.sync_chat.SyncChatEntity;
import async.Call;

public interface SyncChatApi {

    /**
     * Takes no arguments; the Call yields a SyncChatEntity from sync_chat.
     */
    Call<SyncChatEntity> getChats();

}
