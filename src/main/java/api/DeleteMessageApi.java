/*
 * Declares one call taking a DeleteMessageModel request and returning a Maybe of at most one
 * DeleteMessageEntity.
 */
package api;

import co.garriren.city.messenger.data.entity.DeleteMessageEntity;
import co.garriren.city.messenger.data.model.DeleteMessageModel;
import io.reactivex.Maybe;

public interface DeleteMessageApi {

    Maybe<DeleteMessageEntity> deleteMessage(DeleteMessageModel request);

}
