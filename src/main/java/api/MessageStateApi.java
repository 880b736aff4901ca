/*
 * Declares one call that takes a UserModel and returns a Maybe of at most one MessageStateEntity.
 */
package api;

import co.garriren.city.messenger.data.entity.MessageStateEntity;
import co.garriren.city.messenger.data.model.UserModel;
import io.reactivex.Maybe;

public interface MessageStateApi {

    Maybe<MessageStateEntity> getMessageState(UserModel request);

}
