/*
 * Deletes a message by sending a DeleteMessageModel as the body of a DELETE request to
 * message-manager/message, through the client from ApiClient.getAuthRetrofit.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.DeleteMessageEntity;
import co.garriren.city.messenger.data.model.DeleteMessageModel;

import api.DeleteMessageApi;
import retrofit2.http.Body;
import retrofit2.http.HTTP;
import io.reactivex.Maybe;

public class DeleteMessageRepository implements DeleteMessageApi {


    @Override
    public Maybe<DeleteMessageEntity> deleteMessage(DeleteMessageModel deleteMessageModel) {
        return ApiClient.getAuthRetrofit().create(DeleteMessageService.class).deleteMessage(deleteMessageModel);
    }

    public interface DeleteMessageService {

        @HTTP(method = "DELETE", path = "message-manager/message", hasBody = true)
        Maybe<DeleteMessageEntity> deleteMessage(@Body DeleteMessageModel deleteMessageModel);
    }
}
