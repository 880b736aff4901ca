/*
 * Creates a channel by posting a CreateChannelModel to channel-manager through the client from
 * ApiClient.getAuthRetrofit. The resulting CreateChannelEntity is returned as a Maybe.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.CreateChannelEntity;
import co.garriren.city.messenger.data.model.CreateChannelModel;

import api.CreateChannelApi;
import retrofit2.http.Body;
import retrofit2.http.POST;
import io.reactivex.Maybe;

public class CreateChannelRepository implements CreateChannelApi {


    @Override
    public Maybe<CreateChannelEntity> createChannel(CreateChannelModel createChannelModel) {
        return ApiClient.getAuthRetrofit().create(CreateChannelService.class).createChannel(createChannelModel);
    }

    public interface CreateChannelService {

        /**
         * This is a relative path, so it is resolved under the base URL's own path.
         */
        @POST("channel-manager")
        Maybe<CreateChannelEntity> createChannel(@Body CreateChannelModel createChannelModel);
    }
}
