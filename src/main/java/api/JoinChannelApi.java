/*
 * Declares one call that takes a channel id string and returns a Maybe of JoinChannelEntity.
 */
package api;

import co.garriren.city.messenger.data.entity.JoinChannelEntity;
import io.reactivex.Maybe;

public interface JoinChannelApi {

    Maybe<JoinChannelEntity> joinChannel(String channel_id);

}
