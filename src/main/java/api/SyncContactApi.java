/*
 * Declares one call taking a SyncContactModel request and returning a Maybe of SyncContactEntity.
 */
package api;

import co.garriren.city.messenger.data.entity.SyncContactEntity;
import co.garriren.city.messenger.data.model.SyncContactModel;
import io.reactivex.Maybe;

public interface SyncContactApi {

    Maybe<SyncContactEntity> syncContact(SyncContactModel request);

}
