/*
 * Requests a message state, keyed by a UserModel rather than a message-specific model. The model
 * is fixed at construction. buildUseCaseObservable hands it to getMessageState and returns the
 * Maybe of MessageStateEntity as it is.
 */
package app.usecase2;

import api.MessageStateApi;
import co.garriren.city.messenger.data.entity.MessageStateEntity;
import co.garriren.city.messenger.data.model.UserModel;
import co.garriren.city.messenger.domain.interactor.UseCase;

public class MessageStateUseCase extends UseCase<MessageStateEntity> {

    public final MessageStateApi repository;
    public final UserModel model;

    public MessageStateUseCase(MessageStateApi repository, UserModel model) {
        this.repository = repository;
        this.model = model;
    }

    @Override
    public io.reactivex.Maybe<MessageStateEntity> buildUseCaseObservable() {
        return repository.getMessageState(model);
    }
}
