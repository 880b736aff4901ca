package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.DeleteChannelEntity;

import domain.DeleteChannelApi;
import r00.h_2;
import r00.s_2;
import zx.f_2;

public class DeleteChannelRepository implements DeleteChannelApi {


    @Override
    public f_2<DeleteChannelEntity> deleteChannel(String id) {
        return ApiClient.getAuthRetrofit().b(DeleteChannelRepository.DeleteChannelService.class).deleteChannel(id);
    }

    public interface DeleteChannelService {

        @h_2(method = "DELETE", path = "message-manager/channel/{channelId}", hasBody = true)
        f_2<DeleteChannelEntity> deleteChannel(@s_2("channelId") String channelId);
    }
}
