package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.VerifyOtpEntity;

import domain.VerifyOtpApi;
import r00.c_2;
import r00.e_2;
import r00.o_2;
import zx.f_2;

public class VerifyOtpRepository implements VerifyOtpApi {


    @Override
    public f_2<VerifyOtpEntity> verifyOtp(String otp, String serviceId, String identificationCode) {
        return ApiClient.getChatRetrofit().b(VerifyOtpRepository.VerifyOtpService.class).verifyOtp(otp, serviceId, identificationCode);
    }

    public interface VerifyOtpService {

        @e_2
        @o_2("api/auth/otp/verify")
        f_2<VerifyOtpEntity> verifyOtp(@c_2("otp") String otp, @c_2("serviceId") String serviceId, @c_2("identificationCode") String identificationCode);
    }
}
