/*
 * Declares one call taking an EditMessageModel request and returning a Maybe of EditMessageEntity.
 */
package api;

import co.garriren.city.messenger.data.entity.EditMessageEntity;
import co.garriren.city.messenger.data.model.EditMessageModel;
import io.reactivex.Maybe;

public interface EditMessageApi {

    Maybe<EditMessageEntity> editMessage(EditMessageModel request);

}
