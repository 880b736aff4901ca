/*
 * Wraps muting a channel as a UseCase. The MuteChannelModel and the api are final and set once.
 * buildUseCaseObservable sends the model to muteChannel on every call and returns the Maybe of
 * MuteChannelEntity unchanged.
 */
package app.usecase2;

import api.MuteChannelApi;
import co.garriren.city.messenger.data.entity.MuteChannelEntity;
import co.garriren.city.messenger.data.model.MuteChannelModel;
import co.garriren.city.messenger.domain.interactor.UseCase;

public class MuteChannelUseCase extends UseCase<MuteChannelEntity> {

    public final MuteChannelApi repository;
    public final MuteChannelModel model;

    public MuteChannelUseCase(MuteChannelApi repository,MuteChannelModel model) {
        this.repository = repository;
        this.model = model;
    }

    @Override
    public io.reactivex.Maybe<MuteChannelEntity> buildUseCaseObservable() {
        return repository.muteChannel(model);
    }
}
