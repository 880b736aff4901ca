package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.PreviewChannelEntity;

import api.PreviewChannelApi;

import zx.f_2;

public class PreviewChannelRepository implements PreviewChannelApi {

    @Override
    public f_2<PreviewChannelEntity> previewChannel(String channelId) {
        // Preview shares the channel-manager prefix with join; both put the id in the path, so
        // keep the placeholder names matched.
        return ApiClient
                .getAuthRetrofit()
                .b(PreviewChannelRepository.PreviewChannelService.class)
                .previewChannel(channelId);
    }

    public interface PreviewChannelService {
        @r00.o_2("channel-manager/preview/{channelId}")
        f_2<PreviewChannelEntity> previewChannel(@r00.s_2("channelId") String channelId);
    }
}
