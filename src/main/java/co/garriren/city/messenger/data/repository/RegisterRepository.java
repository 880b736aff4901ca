package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.RegisterEntity;

import api.RegisterApi;

import zx.f_2;

public class RegisterRepository implements RegisterApi {

    @Override
    public f_2<RegisterEntity> register(String mobileOrIdentifier, String identificationType, String identificationCode) {

        // Same argument mapping as the OTP login call: identificationType is sent under serviceId.
        // Only the path differs, api/auth/otp versus api/auth/otp/login, so keep them distinct.
        return ApiClient
                .getChatRetrofit()
                .b(RegisterRepository.RegisterService.class)
                .requestRegisterOtp(mobileOrIdentifier, identificationType, identificationCode);
    }

    public interface RegisterService {

        @r00.o_2("api/auth/otp")
        @r00.e_2
        f_2<RegisterEntity> requestRegisterOtp(@r00.c_2("mobile")          String mobile,
                                               @r00.c_2("serviceId")       String serviceId,
                                               @r00.c_2("identificationCode") String identificationCode);
    }
}
