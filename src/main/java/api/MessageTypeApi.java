/*
 * Declares one call that takes a UserModel and returns a Maybe of at most one MessageTypeEntity.
 */
package api;

import co.garriren.city.messenger.data.entity.MessageTypeEntity;
import co.garriren.city.messenger.data.model.UserModel;
import io.reactivex.Maybe;

public interface MessageTypeApi {

    Maybe<MessageTypeEntity> getMessageType(UserModel request);

}
