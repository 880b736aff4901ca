package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.SendMessageEntity;
import co.garriren.city.messenger.data.model.SendMessageModel;

import api.SendMessageApi;

import zx.f_2;

public class SendMessageRepository implements SendMessageApi {

    @Override
    public f_2<SendMessageEntity> sendMessage(SendMessageModel channelMessagesModel) {
        // The parameter is named channelMessagesModel but holds a SendMessageModel; it goes
        // unchanged to the bare message-manager path on the auth client.
        return ApiClient
                .getAuthRetrofit()
                .b(SendMessageRepository.SendMessageService.class)
                .sendMessage(channelMessagesModel);
    }

    public interface SendMessageService {

        @r00.o_2("message-manager")
        f_2<SendMessageEntity> sendMessage(@r00.a_2 SendMessageModel channelMessagesModel);
    }
}
