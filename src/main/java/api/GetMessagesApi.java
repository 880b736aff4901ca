/*
 * Declares one call taking a GetMessagesModel request and returning a Maybe of GetMessagesEntity.
 */
package api;

import co.garriren.city.messenger.data.entity.GetMessagesEntity;
import co.garriren.city.messenger.data.model.GetMessagesModel;
import io.reactivex.Maybe;

public interface GetMessagesApi {

    Maybe<GetMessagesEntity> getMessages(GetMessagesModel request);

}
