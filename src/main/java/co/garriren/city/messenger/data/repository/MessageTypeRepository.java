package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.MessageTypeEntity;
import co.garriren.city.messenger.data.model.UserModel;

import api.MessageTypeApi;

import zx.f_2;

public class MessageTypeRepository implements MessageTypeApi {

    @Override
    public f_2<MessageTypeEntity> getMessageType(UserModel userModel) {
        // Same shape as the message state call: auth client, with the caller's UserModel passed
        // through unchanged and not checked for null.
        return ApiClient
                .getAuthRetrofit()
                .b(MessageTypeRepository.MessageTypeService.class)
                .getMessageTypes(userModel);
    }

    public interface MessageTypeService {
        @r00.o_2("message-type/get-all")
        f_2<MessageTypeEntity> getMessageTypes(@r00.a_2 UserModel userModel);
    }
}
