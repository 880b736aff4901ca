/*
 * Deletes a channel by putting the given id into the channelId segment of a DELETE request, sent
 * through the client from ApiClient.getAuthRetrofit. The DeleteChannelEntity arrives as a Maybe.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.DeleteChannelEntity;

import api.DeleteChannelApi;
import retrofit2.http.HTTP;
import retrofit2.http.Path;
import io.reactivex.Maybe;

public class DeleteChannelRepository implements DeleteChannelApi {


    @Override
    public Maybe<DeleteChannelEntity> deleteChannel(String id) {
        return ApiClient.getAuthRetrofit().create(DeleteChannelRepository.DeleteChannelService.class).deleteChannel(id);
    }

    public interface DeleteChannelService {

        @HTTP(method = "DELETE", path = "message-manager/channel/{channelId}", hasBody = true)
        Maybe<DeleteChannelEntity> deleteChannel(@Path("channelId") String channelId);
    }
}
