/*
 * Wraps a message edit as a UseCase. The api and the EditMessageModel are fixed once in the
 * constructor. buildUseCaseObservable sends that model to editMessage and returns the Maybe of
 * EditMessageEntity exactly as the api produces it.
 */
package app.usecase2;

import api.EditMessageApi;
import co.garriren.city.messenger.data.entity.EditMessageEntity;
import co.garriren.city.messenger.data.model.EditMessageModel;
import co.garriren.city.messenger.domain.interactor.UseCase;

public class EditMessageUseCase extends UseCase<EditMessageEntity> {

    public final EditMessageApi repository;

    public final EditMessageModel model;

    public EditMessageUseCase(EditMessageApi repository, EditMessageModel model) {
        this.repository = repository;
        this.model = model;
    }

    @Override
    public io.reactivex.Maybe<EditMessageEntity> buildUseCaseObservable() {
        return repository.editMessage(model);
    }
}
