/*
 * Requests an OTP login by sending a form-URL-encoded POST with three fields to api/auth/otp/login
 * through ApiClient.getChatRetrofit(). The proxy's Maybe is returned as is.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.LoginEntity;

import api.LoginApi;

import io.reactivex.Maybe;

public class OtpLoginRepository implements LoginApi {

    @Override
    public Maybe<LoginEntity> login(String mobileOrIdentifier, String identificationType, String identificationCode) {

        // Arguments map by position: mobileOrIdentifier becomes the mobile field and
        // identificationType becomes serviceId. Swapping them changes what the server receives.
        return ApiClient
                .getChatRetrofit()
                .create(OtpLoginRepository.OtpLoginApi.class)
                .requestLoginOtp(mobileOrIdentifier, identificationType, identificationCode);
    }

    public interface OtpLoginApi {

        @retrofit2.http.POST("api/auth/otp/login")
        @retrofit2.http.FormUrlEncoded
        Maybe<LoginEntity> requestLoginOtp(@retrofit2.http.Field("mobile")          String mobile,
                                         @retrofit2.http.Field("serviceId")       String serviceId,
                                         @retrofit2.http.Field("identificationCode") String identificationCode);
    }
}
