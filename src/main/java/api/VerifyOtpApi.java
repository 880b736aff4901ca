/*
 * Declares one call taking PhoneNumber, Code and Token strings and returning a Maybe of
 * VerifyOtpEntity.
 */
package api;

import co.garriren.city.messenger.data.entity.VerifyOtpEntity;
import io.reactivex.Maybe;

public interface VerifyOtpApi {

    Maybe<VerifyOtpEntity> verifyOtp(String PhoneNumber,
                                    String Code,
                                    String Token);

}
