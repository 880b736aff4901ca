/*
 * Wraps replying to a message as a UseCase. The ReplyMessageModel given to the constructor is the
 * only input. buildUseCaseObservable passes it to replyMessage on each call and returns the Maybe
 * of ReplyMessageEntity unchanged.
 */
package app.usecase2;

import api.ReplyMessageApi;
import co.garriren.city.messenger.data.entity.ReplyMessageEntity;
import co.garriren.city.messenger.data.model.ReplyMessageModel;
import co.garriren.city.messenger.domain.interactor.UseCase;

public class ReplyMessageUseCase extends UseCase<ReplyMessageEntity> {

    public final ReplyMessageApi repository;

    public final ReplyMessageModel model;

    public ReplyMessageUseCase(ReplyMessageApi repository, ReplyMessageModel model) {
        this.repository = repository;
        this.model = model;
    }

    @Override
    public io.reactivex.Maybe<ReplyMessageEntity> buildUseCaseObservable() {
        return repository.replyMessage(model);
    }
}
