/*
 * Declares one call that takes a channel id string and returns a Maybe of LeaveChannelEntity.
 */
package api;

import co.garriren.city.messenger.data.entity.LeaveChannelEntity;
import io.reactivex.Maybe;

public interface LeaveChannelApi {

    Maybe<LeaveChannelEntity> leaveChannel(String channel_id);

}
