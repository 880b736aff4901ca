/*
 * Requests a direct channel's info by posting a DirectChannelModel through the client from
 * ApiClient.getAuthRetrofit. The DirectChannelEntity it yields is the type that
 * DirectChannelObject.from converts.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.sync_chat.DirectChannelEntity;
import co.garriren.city.messenger.data.model.DirectChannelModel;

import api.DirectChannelApi;
import retrofit2.http.Body;
import retrofit2.http.POST;
import io.reactivex.Maybe;

public class DirectChannelRepository implements DirectChannelApi {


    @Override
    public Maybe<DirectChannelEntity> getDirectChannel(DirectChannelModel directChannelModel) {
        return ApiClient.getAuthRetrofit().create(DirectChannelRepository.DirectChannelService.class).getDirectChannel(directChannelModel);
    }

    public interface DirectChannelService {

        /**
         * The leading slash makes Retrofit resolve this path from the host root rather than under
         * the base URL's path.
         */
        @POST("/channel-manager/direct-info")
        Maybe<DirectChannelEntity> getDirectChannel(@Body DirectChannelModel directChannelModel);
    }
}
