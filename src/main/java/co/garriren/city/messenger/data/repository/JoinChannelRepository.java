package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.JoinChannelEntity;

import api.JoinChannelApi;

import zx.f_2;

public class JoinChannelRepository implements JoinChannelApi {

    @Override
    public f_2<JoinChannelEntity> joinChannel(String channelId) {
        // The channel id becomes part of the path; the placeholder name and the annotation value
        // must stay identical.
        return ApiClient
                .getAuthRetrofit()
                .b(JoinChannelRepository.JoinChannelService.class)
                .joinChannel(channelId);
    }

    public interface JoinChannelService {
        @r00.o_2("channel-manager/join/{channelId}")
        f_2<JoinChannelEntity> joinChannel(@r00.s_2("channelId") String channelId);
    }
}
