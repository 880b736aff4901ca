/*
 * Declares one call taking Email, Password and OS strings and returning a Maybe of LoginEntity.
 */
package api;

import co.garriren.city.messenger.data.entity.LoginEntity;
import io.reactivex.Maybe;

public interface LoginApi {

    Maybe<LoginEntity> login(String Email,
                            String Password,
                            String OS);

}
