/*
 * Verifies a one-time code by sending otp, serviceId and identificationCode as form fields in a
 * POST to api/auth/otp/verify. It uses the client from ApiClient.getChatRetrofit, as the login
 * verification does.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.VerifyOtpEntity;

import api.VerifyOtpApi;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import io.reactivex.Maybe;

public class VerifyOtpRepository implements VerifyOtpApi {


    @Override
    public Maybe<VerifyOtpEntity> verifyOtp(String otp, String serviceId, String identificationCode) {
        return ApiClient.getChatRetrofit().create(VerifyOtpRepository.VerifyOtpService.class).verifyOtp(otp, serviceId, identificationCode);
    }

    public interface VerifyOtpService {

        /**
         * The three form fields are sent in the order of the parameters, and Retrofit leaves out
         * any that are null.
         */
        @FormUrlEncoded
        @POST("api/auth/otp/verify")
        Maybe<VerifyOtpEntity> verifyOtp(@Field("otp") String otp, @Field("serviceId") String serviceId, @Field("identificationCode") String identificationCode);
    }
}
