/*
 * Joins a channel by its id. channelId is kept exactly as supplied, with no validation of null or
 * empty strings. buildUseCaseObservable forwards it to joinChannel and returns the Maybe of
 * JoinChannelEntity directly.
 */
package app.usecase2;

import api.JoinChannelApi;
import co.garriren.city.messenger.data.entity.JoinChannelEntity;
import co.garriren.city.messenger.domain.interactor.UseCase;

public class JoinChannelUseCase extends UseCase<JoinChannelEntity> {

    public final JoinChannelApi repository;
    public final String channelId;

    public JoinChannelUseCase(JoinChannelApi repository, String channelId) {
        this.repository = repository;
        this.channelId = channelId;
    }

    @Override
    public io.reactivex.Maybe<JoinChannelEntity> buildUseCaseObservable() {
        return repository.joinChannel(channelId);
    }
}
