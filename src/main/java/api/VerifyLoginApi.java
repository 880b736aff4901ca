/*
 * Declares one call taking PhoneNumber, Code and Token strings and returning a Maybe of at most
 * one VerifyLoginEntity.
 */
package api;

import co.garriren.city.messenger.data.entity.VerifyLoginEntity;
import io.reactivex.Maybe;

public interface VerifyLoginApi {

    Maybe<VerifyLoginEntity> verifyLogin(String PhoneNumber,
                                        String Code,
                                        String Token);

}
