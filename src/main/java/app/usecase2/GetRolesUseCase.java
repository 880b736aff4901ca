/*
 * Fetches roles through RolesApi with no arguments. buildUseCaseObservable calls getRoles on each
 * invocation and returns its Maybe of GetRolesEntity without any mapping.
 */
package app.usecase2;

import api.RolesApi;
import co.garriren.city.messenger.data.entity.GetRolesEntity;
import co.garriren.city.messenger.domain.interactor.UseCase;

public class GetRolesUseCase extends UseCase<GetRolesEntity> {

    public final RolesApi repository;

    public GetRolesUseCase(RolesApi repository) {
        this.repository = repository;
    }

    @Override
    public io.reactivex.Maybe<GetRolesEntity> buildUseCaseObservable() {
        return repository.getRoles();
    }
}
