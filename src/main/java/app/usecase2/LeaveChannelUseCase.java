/*
 * Leaves a channel by its id. The constructor stores channelId without any check.
 * buildUseCaseObservable passes it to leaveChannel and returns the resulting Maybe of
 * LeaveChannelEntity unchanged to the caller.
 */
package app.usecase2;

import api.LeaveChannelApi;
import co.garriren.city.messenger.data.entity.LeaveChannelEntity;
import co.garriren.city.messenger.domain.interactor.UseCase;

public class LeaveChannelUseCase extends UseCase<LeaveChannelEntity> {

    public final LeaveChannelApi repository;
    public final String channelId;

    public LeaveChannelUseCase(LeaveChannelApi repository,String channelId) {
        this.repository = repository;
        this.channelId = channelId;
    }

    @Override
    public io.reactivex.Maybe<LeaveChannelEntity> buildUseCaseObservable() {
        return repository.leaveChannel(channelId);
    }
}
