/*
 * Verifies a login code by sending otp, serviceId and identificationCode as form fields in a POST
 * to api/auth/otp/verify-login, through the client from ApiClient.getChatRetrofit.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.VerifyLoginEntity;

import api.VerifyLoginApi;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import io.reactivex.Maybe;

public class VerifyLoginRepository implements VerifyLoginApi {


    @Override
    public Maybe<VerifyLoginEntity> verifyLogin(String otp, String serviceId, String identificationCode) {
        return ApiClient.getChatRetrofit().create(VerifyLoginService.class).verifyLogin(otp, serviceId, identificationCode);
    }

    public interface VerifyLoginService {

        @FormUrlEncoded
        @POST("api/auth/otp/verify-login")
        Maybe<VerifyLoginEntity> verifyLogin(@Field("otp") String otp, @Field("serviceId") String serviceId, @Field("identificationCode") String identificationCode);
    }
}
