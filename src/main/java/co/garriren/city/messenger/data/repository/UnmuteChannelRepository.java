/*
 * Unmutes a channel. It implements MuteChannelApi's muteChannel method, but it posts the
 * MuteChannelModel to message-manager/channel/unmute through the client from
 * ApiClient.getAuthRetrofit.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.MuteChannelEntity;
import co.garriren.city.messenger.data.model.MuteChannelModel;

import api.MuteChannelApi;
import retrofit2.http.Body;
import retrofit2.http.POST;
import io.reactivex.Maybe;

public class UnmuteChannelRepository implements MuteChannelApi {


    @Override
    public Maybe<MuteChannelEntity> muteChannel(MuteChannelModel muteChannelModel) {
        return ApiClient.getAuthRetrofit().create(UnmuteChannelService.class).unmuteChannel(muteChannelModel);
    }
    
    public interface UnmuteChannelService {
        @POST("message-manager/channel/unmute")
        Maybe<MuteChannelEntity> unmuteChannel(@Body MuteChannelModel muteChannelModel);
    }
}
