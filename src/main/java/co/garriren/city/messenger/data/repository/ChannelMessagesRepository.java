package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.GetMessagesEntity;
import co.garriren.city.messenger.data.model.GetMessagesModel;

import api.GetMessagesApi;

import zx.f_2;

public class ChannelMessagesRepository implements GetMessagesApi {

    @Override
    public f_2<GetMessagesEntity> getMessages(GetMessagesModel getMessagesModel) {
        // Everything that selects messages travels in GetMessagesModel; this method adds no
        // defaults and hands the model to the auth client unchanged.
        return ApiClient
                .getAuthRetrofit()
                .b(ChannelMessagesRepository.ChannelMessagesApi.class)
                .getChannelMessages(getMessagesModel);
    }

    public interface ChannelMessagesApi {

        @r00.o_2("message-manager/channel")
        f_2<GetMessagesEntity> getChannelMessages(@r00.a_2 GetMessagesModel getMessagesModel);
    }
}
