package api;

import co.garriren.city.messenger.data.entity.VerifyLoginEntity;
import async.Call;

public interface VerifyLoginApi {

    /**
     * Three separate strings, in order: phone number, code, token.
     */
    Call<VerifyLoginEntity> verifyLogin(String PhoneNumber,
                                        String Code,
                                        String Token);

}
