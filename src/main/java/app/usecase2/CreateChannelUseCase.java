/*
 * Wraps channel creation as a UseCase. Both fields are final, so the model reference cannot be
 * swapped after construction. buildUseCaseObservable forwards that model to createChannel and
 * hands back the resulting Maybe untouched.
 */
package app.usecase2;

import api.CreateChannelApi;
import co.garriren.city.messenger.data.entity.CreateChannelEntity;
import co.garriren.city.messenger.data.model.CreateChannelModel;
import co.garriren.city.messenger.domain.interactor.UseCase;

public class CreateChannelUseCase extends UseCase<CreateChannelEntity> {

    public final CreateChannelApi repository;
    public final CreateChannelModel model;

    public CreateChannelUseCase(CreateChannelApi repository, CreateChannelModel model) {
        this.repository = repository;
        this.model = model;
    }

    @Override
    public io.reactivex.Maybe<CreateChannelEntity> buildUseCaseObservable() {
        return repository.createChannel(model);
    }
}
