/*
 * Updates a user's data using two inputs: an UpdateUserDataModel and a separate userId string,
 * both fixed at construction. buildUseCaseObservable passes them to updateUserData in the order
 * model then userId and returns the Maybe of UpdateUserDataEntity unchanged. Swapping that
 * argument order would break the call's contract with the api.
 */
package app.usecase2;

import api.UpdateUserDataApi;
import co.garriren.city.messenger.data.entity.UpdateUserDataEntity;
import co.garriren.city.messenger.data.model.UpdateUserDataModel;
import co.garriren.city.messenger.domain.interactor.UseCase;

public class UpdateUserDataUseCase extends UseCase<UpdateUserDataEntity> {

    public final UpdateUserDataApi repository;

    public final UpdateUserDataModel model;

    public final String userId;

    public UpdateUserDataUseCase(UpdateUserDataApi repository, UpdateUserDataModel model, String userId) {
        this.repository = repository;
        this.model = model;
        this.userId = userId;
    }

    @Override
    public io.reactivex.Maybe<UpdateUserDataEntity> buildUseCaseObservable() {
        return repository.updateUserData(model, userId);
    }
}
