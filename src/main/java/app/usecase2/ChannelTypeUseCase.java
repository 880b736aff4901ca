/*
 * Fetches the channel type through ChannelTypeApi without any input. Each buildUseCaseObservable
 * call invokes getChannelType afresh and returns its Maybe of ChannelTypeEntity with no mapping or
 * error handling added.
 */
package app.usecase2;

import api.ChannelTypeApi;
import co.garriren.city.messenger.data.entity.ChannelTypeEntity;
import co.garriren.city.messenger.domain.interactor.UseCase;

public class ChannelTypeUseCase extends UseCase<ChannelTypeEntity> {

    public final ChannelTypeApi repository;

    public ChannelTypeUseCase(ChannelTypeApi repository) {
        this.repository = repository;
    }

    @Override
    public io.reactivex.Maybe<ChannelTypeEntity> buildUseCaseObservable() {
        return repository.getChannelType();
    }
}
