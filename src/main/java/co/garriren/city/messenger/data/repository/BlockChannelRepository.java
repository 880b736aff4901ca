/*
 * Blocks a channel by posting a BlockChannelModel as the request body through the client from
 * ApiClient.getAuthRetrofit. The parsed BlockChannelEntity is exposed as an RxJava Maybe.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.BlockChannelEntity;
import co.garriren.city.messenger.data.model.BlockChannelModel;

import api.BlockChannelApi;
import retrofit2.http.Body;
import retrofit2.http.POST;
import io.reactivex.Maybe;

public class BlockChannelRepository implements BlockChannelApi {

    @Override
    public Maybe<BlockChannelEntity> blockChannel(BlockChannelModel blockChannelModel) {
        return ApiClient.getAuthRetrofit().create(BlockChannelRepository.BlockChannelService.class).blockChannel(blockChannelModel);
    }

    public interface BlockChannelService {
        /**
         * The path has no leading slash, so Retrofit appends it to the base URL's path.
         */
        @POST("message-manager/channel/block")
        Maybe<BlockChannelEntity> blockChannel(@Body BlockChannelModel blockChannelModel);
    }
}
