package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.MessageStateEntity;
import co.garriren.city.messenger.data.model.UserModel;

import api.MessageStateApi;

import zx.f_2;

public class MessageStateRepository implements MessageStateApi {
    @Override
    public f_2<MessageStateEntity> getMessageState(UserModel userModel) {
        // Uses the auth client. The caller's UserModel is handed to the service as is; nothing is
        // filled in or checked here.
        return ApiClient
                .getAuthRetrofit()
                .b(MessageStateRepository.MessageStateService.class)
                .getMessageStates(userModel);
    }

    public interface MessageStateService {
        @r00.o_2("message-state/get-all")
        f_2<MessageStateEntity> getMessageStates(@r00.a_2 UserModel userModel);
    }
}
