/*
 * Declares one call taking a SendMessageModel request and returning a Maybe of SendMessageEntity.
 */
package api;

import co.garriren.city.messenger.data.entity.SendMessageEntity;
import co.garriren.city.messenger.data.model.SendMessageModel;
import io.reactivex.Maybe;

public interface SendMessageApi {

    Maybe<SendMessageEntity> sendMessage(SendMessageModel request);

}
