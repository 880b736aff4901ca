package api;

import co.garriren.city.messenger.data.entity.CreateDirectChannelEntity;
import co.garriren.city.messenger.data.model.CreateDirectChannelModel;
import async.Call;

public interface CreateDirectChannelApi {

    /**
     * Returns a Call yielding a CreateDirectChannelEntity for the given request.
     */
    Call<CreateDirectChannelEntity> createDirectChannel(CreateDirectChannelModel request);

}
