/*
 * Updates the user's profile by sending an UpdateUserProfileModel as the body of a PATCH request
 * to the user path, through the client from ApiClient.getAuthRetrofit. The UpdateUserProfileEntity
 * is returned as a Maybe.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.UpdateUserProfileEntity;
import co.garriren.city.messenger.data.model.UpdateUserProfileModel;

import api.UpdateUserProfileApi;
import retrofit2.http.Body;
import retrofit2.http.PATCH;
import io.reactivex.Maybe;

public class UpdateUserProfileRepository implements UpdateUserProfileApi {


    @Override
    public Maybe<UpdateUserProfileEntity> updateUserProfile(UpdateUserProfileModel updateUserProfileModel) {
        return ApiClient.getAuthRetrofit().create(UpdateUserProfileRepository.UpdateUserProfileService.class).updateUserProfile(updateUserProfileModel);
    }

    public interface UpdateUserProfileService {

        @PATCH("user")
        Maybe<UpdateUserProfileEntity> updateUserProfile(@Body UpdateUserProfileModel updateUserProfileModel);
    }
}
