/*
 * Wraps contact synchronisation as a UseCase. The SyncContactModel is stored once and passed to
 * syncContact whenever buildUseCaseObservable is called. The Maybe of SyncContactEntity comes back
 * untransformed.
 */
package app.usecase2;

import api.SyncContactApi;
import co.garriren.city.messenger.data.entity.SyncContactEntity;
import co.garriren.city.messenger.data.model.SyncContactModel;
import co.garriren.city.messenger.domain.interactor.UseCase;

public class SyncContactUseCase extends UseCase<SyncContactEntity> {

    public final SyncContactApi repository;

    public final SyncContactModel model;

    public SyncContactUseCase(SyncContactApi repository, SyncContactModel model) {
        this.repository = repository;
        this.model = model;
    }

    @Override
    public io.reactivex.Maybe<SyncContactEntity> buildUseCaseObservable() {
        return repository.syncContact(model);
    }
}
