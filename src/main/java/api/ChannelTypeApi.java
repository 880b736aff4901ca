package api;

import co.garriren.city.messenger.data.entity.ChannelTypeEntity;
import async.Call;

public interface ChannelTypeApi {

    /**
     * Takes no arguments; the Call yields a single ChannelTypeEntity.
     */
    Call<ChannelTypeEntity> getChannelType();

}
