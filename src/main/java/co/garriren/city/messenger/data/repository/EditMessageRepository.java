/*
 * Edits a message by sending an EditMessageModel as the body of a PATCH request to
 * message-manager/message, through the client from ApiClient.getAuthRetrofit. The
 * EditMessageEntity is returned as a Maybe.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.EditMessageEntity;
import co.garriren.city.messenger.data.model.EditMessageModel;

import api.EditMessageApi;
import retrofit2.http.Body;
import retrofit2.http.PATCH;
import io.reactivex.Maybe;

public class EditMessageRepository implements EditMessageApi {


    @Override
    public Maybe<EditMessageEntity> editMessage(EditMessageModel editMessageModel) {
        return ApiClient.getAuthRetrofit().create(EditMessageRepository.EditMessageService.class).editMessage(editMessageModel);
    }

    public interface EditMessageService {

        @PATCH("message-manager/message")
        Maybe<EditMessageEntity> editMessage(@Body EditMessageModel editMessageModel);
    }
}
