package api;

import co.garriren.city.messenger.data.entity.DeleteChannelEntity;
import async.Call;

public interface DeleteChannelApi {

    /**
     * The channel is identified by its id string alone.
     */
    Call<DeleteChannelEntity> deleteChannel(String channel_id);

}
