package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.CreateChannelEntity;
import co.garriren.city.messenger.data.model.CreateChannelModel;

import domain.CreateChannelApi;
import r00.a_2;
import r00.o_2;
import zx.f_2;

public class CreateChannelRepository implements CreateChannelApi {


    @Override
    public f_2<CreateChannelEntity> createChannel(CreateChannelModel createChannelModel) {
        return ApiClient.getAuthRetrofit().b(CreateChannelService.class).createChannel(createChannelModel);
    }

    public interface CreateChannelService {

        @o_2("channel-manager")
        f_2<CreateChannelEntity> createChannel(@a_2 CreateChannelModel createChannelModel);
    }
}
