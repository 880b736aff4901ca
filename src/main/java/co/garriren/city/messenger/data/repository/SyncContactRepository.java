package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.SyncContactEntity;
import co.garriren.city.messenger.data.model.SyncContactModel;

import api.SyncContactApi;

import zx.f_2;

public class SyncContactRepository implements SyncContactApi {

    @Override
    public f_2<SyncContactEntity> syncContact(SyncContactModel syncContactModel) {
        // The service method is plural, syncContacts, while this one is singular; the whole
        // SyncContactModel goes to the auth client unchanged.
        return ApiClient
                .getAuthRetrofit()
                .b(SyncContactRepository.SyncContactService.class)
                .syncContacts(syncContactModel);
    }

    public interface SyncContactService {

        @r00.o_2("user/sync/contacts")
        f_2<SyncContactEntity> syncContacts(@r00.a_2 SyncContactModel syncContactModel);
    }
}
