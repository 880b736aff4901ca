/*
 * Retrieves all message states by POSTing a UserModel as the request body to message-state/get-all
 * through ApiClient.getAuthRetrofit(). getMessageState creates the service proxy on every call and
 * returns its Maybe with no scheduler, leaving threading to the caller.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.MessageStateEntity;
import co.garriren.city.messenger.data.model.UserModel;

import api.MessageStateApi;

import io.reactivex.Maybe;

public class MessageStateRepository implements MessageStateApi {
    @Override
    public Maybe<MessageStateEntity> getMessageState(UserModel userModel) {
        return ApiClient
                .getAuthRetrofit()
                .create(MessageStateRepository.MessageStateService.class)
                .getMessageStates(userModel);
    }

    public interface MessageStateService {
        /**
         * The relative path is appended to the auth base URL's path.
         */
        @retrofit2.http.POST("message-state/get-all")
        Maybe<MessageStateEntity> getMessageStates(@retrofit2.http.Body UserModel userModel);
    }
}
