/*
 * Leaves a channel by sending an HTTP DELETE to message-manager/channel/left/{channelId} through
 * ApiClient.getAuthRetrofit(). The proxy's Maybe is returned as is.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.LeaveChannelEntity;

import api.LeaveChannelApi;

import io.reactivex.Maybe;

public class LeaveChannelRepository implements LeaveChannelApi {

    @Override
    public Maybe<LeaveChannelEntity> leaveChannel(String channelId) {
        return ApiClient
                .getAuthRetrofit()
                .create(LeaveChannelRepository.LeaveChannelService.class)
                .leaveChannel(channelId);
    }

    public interface LeaveChannelService {
        @retrofit2.http.HTTP(path = "message-manager/channel/left/{channelId}", method = "DELETE", hasBody = true)
        Maybe<LeaveChannelEntity> leaveChannel(@retrofit2.http.Path("channelId") String channelId);
    }
}
