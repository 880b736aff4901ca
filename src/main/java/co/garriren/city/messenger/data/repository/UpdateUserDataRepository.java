/*
 * Updates a user's data by sending an UpdateUserDataModel as the body of a PATCH request to
 * api/user/{userId}. It uses the client from ApiClient.getChatRetrofit, not the one from
 * getAuthRetrofit that most repositories here use.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.UpdateUserDataEntity;
import co.garriren.city.messenger.data.model.UpdateUserDataModel;

import api.UpdateUserDataApi;
import retrofit2.http.Body;
import retrofit2.http.PATCH;
import retrofit2.http.Path;
import io.reactivex.Maybe;

public class UpdateUserDataRepository implements UpdateUserDataApi {


    @Override
    public Maybe<UpdateUserDataEntity> updateUserData(UpdateUserDataModel updateUserDataModel, String id) {
        return ApiClient.getChatRetrofit().create(UpdateUserDataRepository.UpdateUserDataService.class).updateUserData(updateUserDataModel, id);
    }

    public interface UpdateUserDataService {

        /**
         * The id argument fills the userId segment, and the model is sent as the request body.
         */
        @PATCH("api/user/{userId}")
        Maybe<UpdateUserDataEntity> updateUserData(@Body UpdateUserDataModel updateUserDataModel, @Path("userId") String id);
    }
}
