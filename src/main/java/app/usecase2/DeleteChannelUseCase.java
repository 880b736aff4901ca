/*
 * Deletes a channel by its id. The channelId string is stored as given, with no null or empty
 * check, and buildUseCaseObservable passes it directly to deleteChannel, returning the Maybe of
 * DeleteChannelEntity unchanged.
 */
package app.usecase2;

import api.DeleteChannelApi;
import co.garriren.city.messenger.data.entity.DeleteChannelEntity;
import co.garriren.city.messenger.domain.interactor.UseCase;

public class DeleteChannelUseCase extends UseCase<DeleteChannelEntity> {

    public final DeleteChannelApi repository;

    public final String channelId;

    public DeleteChannelUseCase(DeleteChannelApi repository, String channelId) {
        this.repository = repository;
        this.channelId = channelId;
    }

    @Override
    public io.reactivex.Maybe<DeleteChannelEntity> buildUseCaseObservable() {
        return repository.deleteChannel(channelId);
    }
}
