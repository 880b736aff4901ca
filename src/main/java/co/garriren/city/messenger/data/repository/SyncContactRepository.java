/*
 * Synchronizes contacts by POSTing a SyncContactModel as the request body to user/sync/contacts
 * through ApiClient.getAuthRetrofit(). The freshly created proxy's Maybe is returned as is, so the
 * caller decides the threads.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.SyncContactEntity;
import co.garriren.city.messenger.data.model.SyncContactModel;

import api.SyncContactApi;

import io.reactivex.Maybe;

public class SyncContactRepository implements SyncContactApi {

    @Override
    public Maybe<SyncContactEntity> syncContact(SyncContactModel syncContactModel) {
        return ApiClient
                .getAuthRetrofit()
                .create(SyncContactRepository.SyncContactService.class)
                .syncContacts(syncContactModel);
    }

    public interface SyncContactService {

        /**
         * The relative path is appended to the auth base URL's path.
         */
        @retrofit2.http.POST("user/sync/contacts")
        Maybe<SyncContactEntity> syncContacts(@retrofit2.http.Body SyncContactModel syncContactModel);
    }
}
