package api;

import co.garriren.city.messenger.data.entity.LeaveChannelEntity;
import async.Call;

public interface LeaveChannelApi {

    /**
     * The channel to leave is identified by its id string alone.
     */
    Call<LeaveChannelEntity> leaveChannel(String channel_id);

}
