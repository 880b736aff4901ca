package api;

import co.garriren.city.messenger.data.entity.DeleteMessageEntity;
import co.garriren.city.messenger.data.model.DeleteMessageModel;
import async.Call;

public interface DeleteMessageApi {

    /**
     * Returns a Call yielding a DeleteMessageEntity for the given request model.
     */
    Call<DeleteMessageEntity> deleteMessage(DeleteMessageModel request);

}
