package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.sync_chat.DirectChannelEntity;
import co.garriren.city.messenger.data.model.DirectChannelModel;

import domain.DirectChannelApi;
import r00.a_2;
import r00.o_2;
import zx.f_2;

public class DirectChannelRepository implements DirectChannelApi {


    @Override
    public f_2<DirectChannelEntity> getDirectChannel(DirectChannelModel directChannelModel) {
        return ApiClient.getAuthRetrofit().b(DirectChannelRepository.DirectChannelService.class).getDirectChannel(directChannelModel);
    }

    public interface DirectChannelService {

        @o_2("/channel-manager/direct-info")
        f_2<DirectChannelEntity> getDirectChannel(@a_2 DirectChannelModel directChannelModel);
    }
}
