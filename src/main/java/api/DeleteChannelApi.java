/*
 * Declares one call that takes a channel id string and returns a Maybe of DeleteChannelEntity.
 */
package api;

import co.garriren.city.messenger.data.entity.DeleteChannelEntity;
import io.reactivex.Maybe;

public interface DeleteChannelApi {

    Maybe<DeleteChannelEntity> deleteChannel(String channel_id);

}
