package api;

import co.garriren.city.messenger.data.entity.JoinChannelEntity;
import async.Call;

public interface JoinChannelApi {

    /**
     * The channel to join is identified by its id string alone.
     */
    Call<JoinChannelEntity> joinChannel(String channel_id);

}
