/*
 * Wraps message deletion as a UseCase. The DeleteMessageModel given to the constructor is the only
 * input. buildUseCaseObservable hands it to deleteMessage on every call and returns the Maybe of
 * DeleteMessageEntity without transforming it.
 */
package app.usecase2;

import api.DeleteMessageApi;
import co.garriren.city.messenger.data.entity.DeleteMessageEntity;
import co.garriren.city.messenger.data.model.DeleteMessageModel;
import co.garriren.city.messenger.domain.interactor.UseCase;

public class DeleteMessageUseCase extends UseCase<DeleteMessageEntity> {

    public final DeleteMessageApi repository;

    public final DeleteMessageModel model;

    public DeleteMessageUseCase(DeleteMessageApi repository, DeleteMessageModel model) {
        this.repository = repository;
        this.model = model;
    }

    @Override
    public io.reactivex.Maybe<DeleteMessageEntity> buildUseCaseObservable() {
        return repository.deleteMessage(model);
    }
}
