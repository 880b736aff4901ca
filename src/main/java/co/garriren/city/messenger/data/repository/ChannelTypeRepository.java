/*
 * Fetches all channel types with a POST that has no body to channel-type/get-all, through the
 * client from ApiClient.getAuthRetrofit, and returns the ChannelTypeEntity as a Maybe. The service
 * method is named differently from the override that calls it.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.ChannelTypeEntity;

import api.ChannelTypeApi;
import retrofit2.http.POST;
import io.reactivex.Maybe;

public class ChannelTypeRepository implements ChannelTypeApi {


    @Override
    public Maybe<ChannelTypeEntity> getChannelType() {
        return ApiClient.getAuthRetrofit().create(ChannelTypeRepository.ChannelTypeService.class).getChannelTypes();
    }

    public interface ChannelTypeService {

        @POST("channel-type/get-all")
        Maybe<ChannelTypeEntity> getChannelTypes();
    }
}
