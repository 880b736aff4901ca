package api;

import co.garriren.city.messenger.data.entity.ChannelPollingEntity;
import co.garriren.city.messenger.data.model.ChannelPollingModel;
import io.reactivex.Maybe;

public interface ChannelPollingApi {

    /**
     * The channel's events (new, edited and deleted messages, its members' state) since the
     * model's timestamp.
     */
    Maybe<ChannelPollingEntity> getEvents(ChannelPollingModel request);

}
