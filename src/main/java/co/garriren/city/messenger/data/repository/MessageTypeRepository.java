/*
 * Retrieves all message types by POSTing a UserModel as the request body to message-type/get-all
 * through ApiClient.getAuthRetrofit(). The request has the same shape as the message-state lookup.
 * The per-call proxy's Maybe is returned without any scheduler.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.MessageTypeEntity;
import co.garriren.city.messenger.data.model.UserModel;

import api.MessageTypeApi;

import io.reactivex.Maybe;

public class MessageTypeRepository implements MessageTypeApi {

    @Override
    public Maybe<MessageTypeEntity> getMessageType(UserModel userModel) {
        return ApiClient
                .getAuthRetrofit()
                .create(MessageTypeRepository.MessageTypeService.class)
                .getMessageTypes(userModel);
    }

    public interface MessageTypeService {
        /**
         * The relative path is appended to the auth base URL's path.
         */
        @retrofit2.http.POST("message-type/get-all")
        Maybe<MessageTypeEntity> getMessageTypes(@retrofit2.http.Body UserModel userModel);
    }
}
