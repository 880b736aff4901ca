package api;

import co.garriren.city.messenger.data.entity.GetMessagesEntity;
import co.garriren.city.messenger.data.model.GetMessagesModel;
import async.Call;

public interface GetMessagesApi {

    /**
     * Returns a Call yielding a GetMessagesEntity for the given request model.
     */
    Call<GetMessagesEntity> getMessages(GetMessagesModel request);

}
