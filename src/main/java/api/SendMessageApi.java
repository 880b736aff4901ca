package api;

import co.garriren.city.messenger.data.entity.SendMessageEntity;
import co.garriren.city.messenger.data.model.SendMessageModel;
import async.Call;

public interface SendMessageApi {

    /**
     * Returns a Call yielding a SendMessageEntity for the given request model.
     */
    Call<SendMessageEntity> sendMessage(SendMessageModel request);

}
