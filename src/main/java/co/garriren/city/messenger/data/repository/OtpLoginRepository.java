package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.LoginEntity;

import api.LoginApi;

import zx.f_2;

public class OtpLoginRepository implements LoginApi {

    @Override
    public f_2<LoginEntity> login(String mobileOrIdentifier, String identificationType, String identificationCode) {

        // Arguments map by position: mobileOrIdentifier is sent as mobile, identificationType as
        // serviceId, identificationCode unchanged. Reordering the parameters changes which field
        // gets which value.
        return ApiClient
                .getChatRetrofit()
                .b(OtpLoginRepository.OtpLoginApi.class)
                .requestLoginOtp(mobileOrIdentifier, identificationType, identificationCode);
    }

    public interface OtpLoginApi {

        @r00.o_2("api/auth/otp/login")
        @r00.e_2
        f_2<LoginEntity> requestLoginOtp(@r00.c_2("mobile")          String mobile,
                                         @r00.c_2("serviceId")       String serviceId,
                                         @r00.c_2("identificationCode") String identificationCode);
    }
}
