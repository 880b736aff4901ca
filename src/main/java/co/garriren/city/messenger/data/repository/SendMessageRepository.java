/*
 * Sends a message by POSTing a SendMessageModel as the request body to message-manager through
 * ApiClient.getAuthRetrofit(). sendMessage builds the service proxy on every call and returns its
 * Maybe without any scheduler.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.SendMessageEntity;
import co.garriren.city.messenger.data.model.SendMessageModel;

import api.SendMessageApi;

import io.reactivex.Maybe;

public class SendMessageRepository implements SendMessageApi {

    @Override
    public Maybe<SendMessageEntity> sendMessage(SendMessageModel channelMessagesModel) {
        return ApiClient
                .getAuthRetrofit()
                .create(SendMessageRepository.SendMessageService.class)
                .sendMessage(channelMessagesModel);
    }

    public interface SendMessageService {

        /**
         * The relative path is appended to the auth base URL's path. The model is the whole
         * request, so every field it carries is sent.
         */
        @retrofit2.http.POST("message-manager")
        Maybe<SendMessageEntity> sendMessage(@retrofit2.http.Body SendMessageModel channelMessagesModel);
    }
}
