/*
 * Declares one call taking Email, Password and OS strings and returning a Maybe of at most one
 * RegisterEntity.
 */
package api;

import co.garriren.city.messenger.data.entity.RegisterEntity;
import io.reactivex.Maybe;

public interface RegisterApi {

    Maybe<RegisterEntity> register(String Email,
                                  String Password,
                                  String OS);

}
