package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.CreateDirectChannelEntity;
import co.garriren.city.messenger.data.model.CreateDirectChannelModel;

import domain.CreateDirectChannelApi;
import r00.a_2;
import r00.o_2;
import zx.f_2;

public class CreateDirectChannelRepository implements CreateDirectChannelApi {


    @Override
    public f_2<CreateDirectChannelEntity> createDirectChannel(CreateDirectChannelModel createDirectChannelModel) {
        return ApiClient.getAuthRetrofit().b(CreateDirectChannelRepository.CreateDirectChannelService.class).createDirectChannel(createDirectChannelModel);
    }

    public interface CreateDirectChannelService {

        @o_2("/channel-manager/create-direct")
        f_2<CreateDirectChannelEntity> createDirectChannel(@a_2 CreateDirectChannelModel createDirectChannelModel);
    }
}
