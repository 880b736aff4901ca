/*
 * Declares a no-argument call returning a Maybe of at most one UserInfoEntity.
 */
package api;

import co.garriren.city.messenger.data.entity.UserInfoEntity;
import io.reactivex.Maybe;

public interface UserInfoApi {

    Maybe<UserInfoEntity> getUserInfo();

}
