package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.MuteChannelEntity;
import co.garriren.city.messenger.data.model.MuteChannelModel;

import api.MuteChannelApi;
import r00.a_2;
import r00.o_2;
import zx.f_2;

public class UnmuteChannelRepository implements MuteChannelApi {


    @Override
    public f_2<MuteChannelEntity> muteChannel(MuteChannelModel muteChannelModel) {
        return ApiClient.getAuthRetrofit().b(UnmuteChannelService.class).unmuteChannel(muteChannelModel);
    }
    
    public interface UnmuteChannelService {
        @o_2("message-manager/channel/unmute")
        f_2<MuteChannelEntity> unmuteChannel(@a_2 MuteChannelModel muteChannelModel);
    }
}
