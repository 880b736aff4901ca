package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.LeaveChannelEntity;

import api.LeaveChannelApi;

import zx.f_2;

public class LeaveChannelRepository implements LeaveChannelApi {

    @Override
    public f_2<LeaveChannelEntity> leaveChannel(String channelId) {
        return ApiClient
                .getAuthRetrofit()
                .b(LeaveChannelRepository.LeaveChannelService.class)
                .leaveChannel(channelId);
    }

    public interface LeaveChannelService {
        /**
         * Leaving uses message-manager/channel/left, not the channel-manager prefix that join
         * uses; the channel id goes only in the path.
         */
        @r00.h_2(path = "message-manager/channel/left/{channelId}", method = "DELETE", hasBody = true)
        f_2<LeaveChannelEntity> leaveChannel(@r00.s_2("channelId") String channelId);
    }
}
