/*
 * Declares one call that turns a CreateDirectChannelModel request into a Maybe emitting at most
 * one CreateDirectChannelEntity.
 */
package api;

import co.garriren.city.messenger.data.entity.CreateDirectChannelEntity;
import co.garriren.city.messenger.data.model.CreateDirectChannelModel;
import io.reactivex.Maybe;

public interface CreateDirectChannelApi {

    Maybe<CreateDirectChannelEntity> createDirectChannel(CreateDirectChannelModel request);

}
