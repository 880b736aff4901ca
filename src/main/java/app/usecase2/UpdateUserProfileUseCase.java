/*
 * Updates a user profile. Unlike UpdateUserDataUseCase, this class takes no separate user id: the
 * UpdateUserProfileModel is the sole input. buildUseCaseObservable forwards it to
 * updateUserProfile and returns the Maybe of UpdateUserProfileEntity directly, without mapping.
 */
package app.usecase2;

import api.UpdateUserProfileApi;
import co.garriren.city.messenger.data.entity.UpdateUserProfileEntity;
import co.garriren.city.messenger.data.model.UpdateUserProfileModel;
import co.garriren.city.messenger.domain.interactor.UseCase;

public class UpdateUserProfileUseCase extends UseCase<UpdateUserProfileEntity> {

    public final UpdateUserProfileApi repository;

    public final UpdateUserProfileModel model;

    public UpdateUserProfileUseCase(UpdateUserProfileApi repository, UpdateUserProfileModel model) {
        this.repository = repository;
        this.model = model;
    }

    @Override
    public io.reactivex.Maybe<UpdateUserProfileEntity> buildUseCaseObservable() {
        return repository.updateUserProfile(model);
    }
}
