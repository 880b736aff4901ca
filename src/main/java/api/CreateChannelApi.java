/*
 * Declares one call taking a CreateChannelModel request and returning a Maybe of at most one
 * CreateChannelEntity.
 */
package api;

import co.garriren.city.messenger.data.entity.CreateChannelEntity;
import co.garriren.city.messenger.data.model.CreateChannelModel;
import io.reactivex.Maybe;

public interface CreateChannelApi {

    Maybe<CreateChannelEntity> createChannel(CreateChannelModel request);

}
