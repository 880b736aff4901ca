package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.MuteChannelEntity;
import co.garriren.city.messenger.data.model.MuteChannelModel;

import api.MuteChannelApi;

import zx.f_2;

public class MuteChannelRepository implements MuteChannelApi {
    @Override
    public f_2<MuteChannelEntity> muteChannel(MuteChannelModel muteChannelModel) {
        // Mute settings travel entirely in MuteChannelModel; the repository passes it to the auth
        // client without reading or validating any of its fields.
        return ApiClient
                .getAuthRetrofit()
                .b(MuteChannelRepository.MuteChannelService.class)
                .muteChannel(muteChannelModel);
    }

    public interface MuteChannelService {
        @r00.o_2("message-manager/channel/mute")
        f_2<MuteChannelEntity> muteChannel(@r00.a_2 MuteChannelModel muteChannelModel);
    }
}
