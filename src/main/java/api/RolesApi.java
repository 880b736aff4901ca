/*
 * Declares a no-argument call returning a Maybe of at most one GetRolesEntity.
 */
package api;

import co.garriren.city.messenger.data.entity.GetRolesEntity;
import io.reactivex.Maybe;

public interface RolesApi {

    Maybe<GetRolesEntity> getRoles();

}
