/*
 * Declares one call that takes a channel id string and returns a Maybe of PreviewChannelEntity.
 */
package api;

import co.garriren.city.messenger.data.entity.PreviewChannelEntity;
import io.reactivex.Maybe;

public interface PreviewChannelApi {

    Maybe<PreviewChannelEntity> previewChannel(String channel_id);

}
