package api;

import co.garriren.city.messenger.data.entity.MuteChannelEntity;
import co.garriren.city.messenger.data.model.MuteChannelModel;
import async.Call;

public interface MuteChannelApi {

    /**
     * Returns a Call yielding a MuteChannelEntity for the given request model.
     */
    Call<MuteChannelEntity> muteChannel(MuteChannelModel request);

}
