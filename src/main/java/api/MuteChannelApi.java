/*
 * Declares one call taking a MuteChannelModel request and returning a Maybe of MuteChannelEntity.
 */
package api;

import co.garriren.city.messenger.data.entity.MuteChannelEntity;
import co.garriren.city.messenger.data.model.MuteChannelModel;
import io.reactivex.Maybe;

public interface MuteChannelApi {

    Maybe<MuteChannelEntity> muteChannel(MuteChannelModel request);

}
