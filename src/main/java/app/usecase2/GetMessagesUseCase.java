/*
 * Wraps message retrieval as a UseCase. The GetMessagesModel given to the constructor is the only
 * query input. buildUseCaseObservable passes it to getMessages each time and returns the Maybe of
 * GetMessagesEntity unchanged.
 */
package app.usecase2;

import api.GetMessagesApi;
import co.garriren.city.messenger.data.entity.GetMessagesEntity;
import co.garriren.city.messenger.data.model.GetMessagesModel;
import co.garriren.city.messenger.domain.interactor.UseCase;

public class GetMessagesUseCase extends UseCase<GetMessagesEntity> {

    public final GetMessagesApi repository;

    public final GetMessagesModel model;

    public GetMessagesUseCase(GetMessagesApi repository, GetMessagesModel model) {
        this.repository = repository;
        this.model = model;
    }

    @Override
    public io.reactivex.Maybe<GetMessagesEntity> buildUseCaseObservable() {
        return repository.getMessages(model);
    }
}
