package co.garriren.city.messenger.data.repository;

import androidx.annotation.Keep;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.sync_chat.SyncChatEntity;

import domain.SyncChatApi;
import r00.o_2;
import zx.f_2;

@Keep
public class SyncChatImpl implements SyncChatApi {

    /**
     * Fetches the whole chat list from message-manager/sync/user through the auth client. It takes
     * no arguments.
     */
    @Override
    public f_2<SyncChatEntity> getChats() {
        return ApiClient.getAuthRetrofit().b(SyncChatService.class).fetchChats();
    }

    public interface SyncChatService {

        @o_2("message-manager/sync/user")
        f_2<SyncChatEntity> fetchChats();
    }
}
