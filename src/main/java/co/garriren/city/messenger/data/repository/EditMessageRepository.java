package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.EditMessageEntity;
import co.garriren.city.messenger.data.model.EditMessageModel;

import domain.EditMessageApi;
import r00.a_2;
import r00.n_2;
import zx.f_2;

public class EditMessageRepository implements EditMessageApi {


    @Override
    public f_2<EditMessageEntity> editMessage(EditMessageModel editMessageModel) {
        return ApiClient.getAuthRetrofit().b(EditMessageRepository.EditMessageService.class).editMessage(editMessageModel);
    }

    public interface EditMessageService {

        @n_2("message-manager/message")
        f_2<EditMessageEntity> editMessage(@a_2 EditMessageModel editMessageModel);
    }
}
