/*
 * Wraps a request for interim data as a UseCase. The InterimDataModel and the api are stored once
 * at construction. Every buildUseCaseObservable call passes that same model to getInterimData and
 * returns its Maybe of InterimDataEntity unchanged.
 */
package app.usecase2;

import api.InterimDataApi;
import co.garriren.city.messenger.data.entity.InterimDataEntity;
import co.garriren.city.messenger.data.model.InterimDataModel;
import co.garriren.city.messenger.domain.interactor.UseCase;

public class InterimDataUseCase extends UseCase<InterimDataEntity> {

    public final InterimDataApi repository;

    public final InterimDataModel model;

    public InterimDataUseCase(InterimDataApi repository, InterimDataModel model) {
        this.repository = repository;
        this.model = model;
    }

    @Override
    public io.reactivex.Maybe<InterimDataEntity> buildUseCaseObservable() {
        return repository.getInterimData(model);
    }
}
