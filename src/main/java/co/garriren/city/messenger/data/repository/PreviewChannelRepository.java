/*
 * Previews a channel by substituting channelId into channel-manager/preview/{channelId} and
 * POSTing through ApiClient.getAuthRetrofit(). The Maybe of the per-call proxy is returned
 * unchanged.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.PreviewChannelEntity;

import api.PreviewChannelApi;

import io.reactivex.Maybe;

public class PreviewChannelRepository implements PreviewChannelApi {

    @Override
    public Maybe<PreviewChannelEntity> previewChannel(String channelId) {
        return ApiClient
                .getAuthRetrofit()
                .create(PreviewChannelRepository.PreviewChannelService.class)
                .previewChannel(channelId);
    }

    public interface PreviewChannelService {
        /**
         * No parameter supplies a body, so the POST goes out with an empty body. channelId is
         * URL-encoded into the path.
         */
        @retrofit2.http.POST("channel-manager/preview/{channelId}")
        Maybe<PreviewChannelEntity> previewChannel(@retrofit2.http.Path("channelId") String channelId);
    }
}
