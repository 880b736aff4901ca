/*
 * Creates a direct channel by posting a CreateDirectChannelModel through the client from
 * ApiClient.getAuthRetrofit, and returns the CreateDirectChannelEntity as a Maybe.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.CreateDirectChannelEntity;
import co.garriren.city.messenger.data.model.CreateDirectChannelModel;

import api.CreateDirectChannelApi;
import retrofit2.http.Body;
import retrofit2.http.POST;
import io.reactivex.Maybe;

public class CreateDirectChannelRepository implements CreateDirectChannelApi {


    @Override
    public Maybe<CreateDirectChannelEntity> createDirectChannel(CreateDirectChannelModel createDirectChannelModel) {
        return ApiClient.getAuthRetrofit().create(CreateDirectChannelRepository.CreateDirectChannelService.class).createDirectChannel(createDirectChannelModel);
    }

    public interface CreateDirectChannelService {

        /**
         * The leading slash makes Retrofit resolve this path from the host root, dropping any path
         * in the base URL, unlike sibling endpoints written without one.
         */
        @POST("/channel-manager/create-direct")
        Maybe<CreateDirectChannelEntity> createDirectChannel(@Body CreateDirectChannelModel createDirectChannelModel);
    }
}
