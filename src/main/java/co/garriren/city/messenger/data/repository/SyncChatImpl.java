/*
 * Fetches the user's chats with a POST that has no body to message-manager/sync/user, through the
 * client from ApiClient.getAuthRetrofit. The SyncChatEntity it yields is what SyncChatObject.from
 * casts and converts.
 */
package co.garriren.city.messenger.data.repository;

import androidx.annotation.Keep;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.sync_chat.SyncChatEntity;

import api.SyncChatApi;
import retrofit2.http.POST;
import io.reactivex.Maybe;

@Keep
public class SyncChatImpl implements SyncChatApi {

    @Override
    public Maybe<SyncChatEntity> getChats() {
        return ApiClient.getAuthRetrofit().create(SyncChatService.class).fetchChats();
    }

    public interface SyncChatService {

        @POST("message-manager/sync/user")
        Maybe<SyncChatEntity> fetchChats();
    }
}
