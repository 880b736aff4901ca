/*
 * Fetches channel messages by POSTing the given GetMessagesModel as the request body to
 * message-manager/channel, using the Retrofit instance from ApiClient.getAuthRetrofit().
 * getMessages creates a new proxy of the nested interface on every call. It returns that proxy's
 * Maybe with no scheduler applied, so the caller chooses the threads.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.GetMessagesEntity;
import co.garriren.city.messenger.data.model.GetMessagesModel;

import api.GetMessagesApi;

import io.reactivex.Maybe;

public class ChannelMessagesRepository implements GetMessagesApi {

    @Override
    public Maybe<GetMessagesEntity> getMessages(GetMessagesModel getMessagesModel) {
        return ApiClient
                .getAuthRetrofit()
                .create(ChannelMessagesRepository.ChannelMessagesApi.class)
                .getChannelMessages(getMessagesModel);
    }

    public interface ChannelMessagesApi {

        /**
         * The path is relative, so it is appended to whatever path the auth base URL carries.
         */
        @retrofit2.http.POST("message-manager/channel")
        Maybe<GetMessagesEntity> getChannelMessages(@retrofit2.http.Body GetMessagesModel getMessagesModel);
    }
}
