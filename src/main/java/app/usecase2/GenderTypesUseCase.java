/*
 * Loads gender types with no input. The use case's value type is a whole List of
 * GetGenderTypesEntity, so a success emits one list rather than separate items. getGenderTypes'
 * Maybe is returned as is.
 */
package app.usecase2;

import api.GenderTypesApi;
import co.garriren.city.messenger.data.entity.GetGenderTypesEntity;
import co.garriren.city.messenger.domain.interactor.UseCase;

import java.util.List;

public class GenderTypesUseCase extends UseCase<List<GetGenderTypesEntity>> {

    public final GenderTypesApi repository;

    public GenderTypesUseCase(GenderTypesApi repository) {
        this.repository = repository;

    }

    @Override
    public io.reactivex.Maybe<List<GetGenderTypesEntity>> buildUseCaseObservable() {
        return repository.getGenderTypes();
    }
}
