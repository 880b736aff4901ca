/*
 * Unblocks a channel. It implements the same BlockChannelApi method as the block repository, so
 * the two can stand behind that one interface, but this one posts the BlockChannelModel to
 * message-manager/channel/unblock.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.BlockChannelEntity;
import co.garriren.city.messenger.data.model.BlockChannelModel;

import api.BlockChannelApi;
import retrofit2.http.Body;
import retrofit2.http.POST;
import io.reactivex.Maybe;

public class UnblockChannelRepository implements BlockChannelApi {

    @Override
    public Maybe<BlockChannelEntity> blockChannel(BlockChannelModel blockChannelModel) {
        return ApiClient.getAuthRetrofit().create(UnblockChannelRepository.UnblockChannelService.class).unblockChannel(blockChannelModel);
    }

    public interface UnblockChannelService {
        @POST("message-manager/channel/unblock")
        Maybe<BlockChannelEntity> unblockChannel(@Body BlockChannelModel blockChannelModel);
    }
}
