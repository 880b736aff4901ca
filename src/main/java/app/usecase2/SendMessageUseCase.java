/*
 * Wraps sending a message as a UseCase. The api and the SendMessageModel are fixed at
 * construction. Each buildUseCaseObservable call hands that model to sendMessage and returns the
 * Maybe of SendMessageEntity exactly as received.
 */
package app.usecase2;

import api.SendMessageApi;
import co.garriren.city.messenger.data.entity.SendMessageEntity;
import co.garriren.city.messenger.data.model.SendMessageModel;
import co.garriren.city.messenger.domain.interactor.UseCase;

public class SendMessageUseCase extends UseCase<SendMessageEntity> {

    public final SendMessageApi repository;

    public final SendMessageModel model;

    public SendMessageUseCase(SendMessageApi repository, SendMessageModel model) {
        this.repository = repository;
        this.model = model;
    }

    @Override
    public io.reactivex.Maybe<SendMessageEntity> buildUseCaseObservable() {
        return repository.sendMessage(model);
    }
}
