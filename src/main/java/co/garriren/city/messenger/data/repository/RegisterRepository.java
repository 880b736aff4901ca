/*
 * Requests a registration OTP by sending a form-URL-encoded POST to api/auth/otp through
 * ApiClient.getChatRetrofit(). It uses the same three fields as the OTP login call but a different
 * endpoint, and returns the proxy's Maybe as is.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.RegisterEntity;

import api.RegisterApi;

import io.reactivex.Maybe;

public class RegisterRepository implements RegisterApi {

    @Override
    public Maybe<RegisterEntity> register(String mobileOrIdentifier, String identificationType, String identificationCode) {

        // Arguments map by position: mobileOrIdentifier fills mobile, identificationType fills
        // serviceId and identificationCode fills identificationCode. Keep this order in step with
        // the interface parameters.
        return ApiClient
                .getChatRetrofit()
                .create(RegisterRepository.RegisterService.class)
                .requestRegisterOtp(mobileOrIdentifier, identificationType, identificationCode);
    }

    public interface RegisterService {

        @retrofit2.http.POST("api/auth/otp")
        @retrofit2.http.FormUrlEncoded
        Maybe<RegisterEntity> requestRegisterOtp(@retrofit2.http.Field("mobile")          String mobile,
                                               @retrofit2.http.Field("serviceId")       String serviceId,
                                               @retrofit2.http.Field("identificationCode") String identificationCode);
    }
}
