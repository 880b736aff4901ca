/*
 * Wraps creation of a direct channel as a UseCase built from a CreateDirectChannelApi and a
 * CreateDirectChannelModel. Each call to buildUseCaseObservable sends the stored model to
 * createDirectChannel and returns that Maybe of CreateDirectChannelEntity as it is, with no extra
 * operators.
 */
package app.usecase2;

import api.CreateDirectChannelApi;
import co.garriren.city.messenger.data.entity.CreateDirectChannelEntity;
import co.garriren.city.messenger.data.model.CreateDirectChannelModel;
import co.garriren.city.messenger.domain.interactor.UseCase;

public class CreateDirectChannelUseCase extends UseCase<CreateDirectChannelEntity> {

    public final CreateDirectChannelApi repository;

    public final CreateDirectChannelModel model;

    public CreateDirectChannelUseCase(CreateDirectChannelApi repository, CreateDirectChannelModel model) {
        this.repository = repository;
        this.model = model;
    }

    @Override
    public io.reactivex.Maybe<CreateDirectChannelEntity> buildUseCaseObservable() {
        return repository.createDirectChannel(model);
    }
}
