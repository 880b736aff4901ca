/*
 * Joins a channel by substituting channelId into channel-manager/join/{channelId} and POSTing
 * through ApiClient.getAuthRetrofit(). The proxy's Maybe is returned unchanged.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.JoinChannelEntity;

import api.JoinChannelApi;

import io.reactivex.Maybe;

public class JoinChannelRepository implements JoinChannelApi {

    @Override
    public Maybe<JoinChannelEntity> joinChannel(String channelId) {
        return ApiClient
                .getAuthRetrofit()
                .create(JoinChannelRepository.JoinChannelService.class)
                .joinChannel(channelId);
    }

    public interface JoinChannelService {
        /**
         * No parameter supplies a body, so this POST is sent with an empty body. channelId is
         * URL-encoded into its path segment.
         */
        @retrofit2.http.POST("channel-manager/join/{channelId}")
        Maybe<JoinChannelEntity> joinChannel(@retrofit2.http.Path("channelId") String channelId);
    }
}
