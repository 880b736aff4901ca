package api;

import co.garriren.city.messenger.data.entity.EditMessageEntity;
import co.garriren.city.messenger.data.model.EditMessageModel;
import async.Call;

public interface EditMessageApi {

    /**
     * Returns a Call yielding an EditMessageEntity for the given request model.
     */
    Call<EditMessageEntity> editMessage(EditMessageModel request);

}
