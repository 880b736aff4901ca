/*
 * Declares one call that takes an UpdateUserDataModel plus a separate headers string and returns a
 * Maybe of UpdateUserDataEntity.
 */
package api;

import co.garriren.city.messenger.data.entity.UpdateUserDataEntity;
import co.garriren.city.messenger.data.model.UpdateUserDataModel;
import io.reactivex.Maybe;

public interface UpdateUserDataApi {

    Maybe<UpdateUserDataEntity> updateUserData(UpdateUserDataModel request, String headers);

}
