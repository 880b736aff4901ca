package api;

import co.garriren.city.messenger.data.entity.UpdateUserDataEntity;
import co.garriren.city.messenger.data.model.UpdateUserDataModel;
import async.Call;

public interface UpdateUserDataApi {

    /**
     * The headers value travels as one String next to the request model.
     */
    Call<UpdateUserDataEntity> updateUserData(UpdateUserDataModel request, String headers);

}
