/*
 * Mutes a channel by POSTing a MuteChannelModel as the request body to
 * message-manager/channel/mute through ApiClient.getAuthRetrofit(). The Maybe from a freshly
 * created proxy is returned unchanged, so the caller sets the threads.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.MuteChannelEntity;
import co.garriren.city.messenger.data.model.MuteChannelModel;

import api.MuteChannelApi;

import io.reactivex.Maybe;

public class MuteChannelRepository implements MuteChannelApi {
    @Override
    public Maybe<MuteChannelEntity> muteChannel(MuteChannelModel muteChannelModel) {
        return ApiClient
                .getAuthRetrofit()
                .create(MuteChannelRepository.MuteChannelService.class)
                .muteChannel(muteChannelModel);
    }

    public interface MuteChannelService {
        /**
         * What the server mutes depends only on the fields of the model passed in. The relative
         * path joins the auth base URL's path.
         */
        @retrofit2.http.POST("message-manager/channel/mute")
        Maybe<MuteChannelEntity> muteChannel(@retrofit2.http.Body MuteChannelModel muteChannelModel);
    }
}
