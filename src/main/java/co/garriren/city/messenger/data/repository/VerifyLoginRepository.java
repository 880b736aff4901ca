package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.VerifyLoginEntity;

import domain.VerifyLoginApi;
import r00.c_2;
import r00.e_2;
import r00.o_2;
import zx.f_2;

public class VerifyLoginRepository implements VerifyLoginApi {


    @Override
    public f_2<VerifyLoginEntity> verifyLogin(String otp, String serviceId, String identificationCode) {
        return ApiClient.getChatRetrofit().b(VerifyLoginService.class).verifyLogin(otp, serviceId, identificationCode);
    }

    public interface VerifyLoginService {

        @e_2
        @o_2("api/auth/otp/verify-login")
        f_2<VerifyLoginEntity> verifyLogin(@c_2("otp") String otp, @c_2("serviceId") String serviceId, @c_2("identificationCode") String identificationCode);
    }
}
