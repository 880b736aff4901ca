/*
 * Declares a no-argument call returning a Maybe of at most one ChannelTypeEntity.
 */
package api;

import co.garriren.city.messenger.data.entity.ChannelTypeEntity;
import io.reactivex.Maybe;

public interface ChannelTypeApi {

    Maybe<ChannelTypeEntity> getChannelType();

}
