/*
 * Posts a reply by sending a ReplyMessageModel as the request body to
 * message-manager/message/reply through ApiClient.getAuthRetrofit(). The Maybe from the per-call
 * proxy is returned without scheduling.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.ReplyMessageEntity;
import co.garriren.city.messenger.data.model.ReplyMessageModel;

import api.ReplyMessageApi;

import io.reactivex.Maybe;

public class ReplyMessageRepository implements ReplyMessageApi {
    @Override
    public Maybe<ReplyMessageEntity> replyMessage(ReplyMessageModel replyMessageModel) {
        return ApiClient
                .getAuthRetrofit()
                .create(ReplyMessageRepository.ReplyMessageService.class)
                .replyMessage(replyMessageModel);
    }

    public interface ReplyMessageService {

        /**
         * The relative path is appended to the auth base URL's path. The reply's target and
         * content come entirely from the model's fields.
         */
        @retrofit2.http.POST("message-manager/message/reply")
        Maybe<ReplyMessageEntity> replyMessage(@retrofit2.http.Body ReplyMessageModel replyMessageModel);
    }
}
