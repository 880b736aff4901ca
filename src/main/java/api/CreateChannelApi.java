package api;

import co.garriren.city.messenger.data.entity.CreateChannelEntity;
import co.garriren.city.messenger.data.model.CreateChannelModel;
import async.Call;

public interface CreateChannelApi {

    /**
     * Returns a Call yielding a CreateChannelEntity for the given request model.
     */
    Call<CreateChannelEntity> createChannel(CreateChannelModel request);

}
