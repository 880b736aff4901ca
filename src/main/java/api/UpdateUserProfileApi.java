package api;

import co.garriren.city.messenger.data.entity.UpdateUserProfileEntity;
import co.garriren.city.messenger.data.model.UpdateUserProfileModel;
import async.Call;

public interface UpdateUserProfileApi {

    /**
     * Returns a Call yielding an UpdateUserProfileEntity for the given model.
     */
    Call<UpdateUserProfileEntity> updateUserProfile(UpdateUserProfileModel request);

}
