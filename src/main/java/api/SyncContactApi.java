package api;

import co.garriren.city.messenger.data.entity.SyncContactEntity;
import co.garriren.city.messenger.data.model.SyncContactModel;
import async.Call;

public interface SyncContactApi {

    /**
     * Returns a Call yielding a SyncContactEntity for the given contact model.
     */
    Call<SyncContactEntity> syncContact(SyncContactModel request);

}
