/*
 * Fetches the current user's info with a POST that has no body to user/info, through the client
 * from ApiClient.getAuthRetrofit.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.UserInfoEntity;

import api.UserInfoApi;
import retrofit2.http.POST;
import io.reactivex.Maybe;

public class UserInfoRepository implements UserInfoApi {


    @Override
    public Maybe<UserInfoEntity> getUserInfo() {
        return ApiClient.getAuthRetrofit().create(UserInfoRepository.UserInfoService.class).getUserInfo();
    }

    public interface UserInfoService {

        @POST("user/info")
        Maybe<UserInfoEntity> getUserInfo();
    }
}
