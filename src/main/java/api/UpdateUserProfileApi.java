/*
 * Declares one call that takes an UpdateUserProfileModel request and returns a Maybe of at most
 * one UpdateUserProfileEntity.
 */
package api;

import co.garriren.city.messenger.data.entity.UpdateUserProfileEntity;
import co.garriren.city.messenger.data.model.UpdateUserProfileModel;
import io.reactivex.Maybe;

public interface UpdateUserProfileApi {

    Maybe<UpdateUserProfileEntity> updateUserProfile(UpdateUserProfileModel request);

}
