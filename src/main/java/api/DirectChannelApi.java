/*
 * Declares one call that takes a DirectChannelModel and returns a Maybe of at most one
 * DirectChannelEntity from the sync_chat package.
 */
package api;

import co.garriren.city.messenger.data.entity.sync_chat.DirectChannelEntity;
import co.garriren.city.messenger.data.model.DirectChannelModel;
import io.reactivex.Maybe;

public interface DirectChannelApi {

    Maybe<DirectChannelEntity> getDirectChannel(DirectChannelModel request);

}
