package api;

import co.garriren.city.messenger.data.entity.VerifyOtpEntity;
import async.Call;

public interface VerifyOtpApi {

    /**
     * Three separate strings, in order: phone number, code, token.
     */
    Call<VerifyOtpEntity> verifyOtp(String PhoneNumber,
                                    String Code,
                                    String Token);

}
