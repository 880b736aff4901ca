/*
 * Requests a message type, with a UserModel as the only input, which is fixed in the constructor.
 * Each buildUseCaseObservable call passes it to getMessageType and returns the Maybe of
 * MessageTypeEntity with no extra operators.
 */
package app.usecase2;

import api.MessageTypeApi;
import co.garriren.city.messenger.data.entity.MessageTypeEntity;
import co.garriren.city.messenger.data.model.UserModel;
import co.garriren.city.messenger.domain.interactor.UseCase;

public class MessageTypeUseCase extends UseCase<MessageTypeEntity> {

    public final MessageTypeApi repository;
    public final UserModel model;

    public MessageTypeUseCase(MessageTypeApi repository, UserModel model) {
        this.repository = repository;
        this.model = model;
    }

    @Override
    public io.reactivex.Maybe<MessageTypeEntity> buildUseCaseObservable() {
        return repository.getMessageType(model);
    }
}
