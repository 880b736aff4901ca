package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.DeleteMessageEntity;
import co.garriren.city.messenger.data.model.DeleteMessageModel;

import domain.DeleteMessageApi;
import r00.a_2;
import r00.h_2;
import zx.f_2;

public class DeleteMessageRepository implements DeleteMessageApi {


    @Override
    public f_2<DeleteMessageEntity> deleteMessage(DeleteMessageModel deleteMessageModel) {
        return ApiClient.getAuthRetrofit().b(DeleteMessageService.class).deleteMessage(deleteMessageModel);
    }

    public interface DeleteMessageService {

        @h_2(method = "DELETE", path = "message-manager/message", hasBody = true)
        f_2<DeleteMessageEntity> deleteMessage(@a_2 DeleteMessageModel deleteMessageModel);
    }
}
