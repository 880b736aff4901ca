/*
 * Polls a channel's events: buildUseCaseObservable hands the stored model to
 * ChannelPollingApi.getEvents and returns that Maybe as it is. Both fields are fixed at
 * construction, so each instance serves one model.
 */
package app.usecase2;

import api.ChannelPollingApi;
import co.garriren.city.messenger.data.entity.ChannelPollingEntity;
import co.garriren.city.messenger.data.model.ChannelPollingModel;
import co.garriren.city.messenger.domain.interactor.UseCase;

public class ChannelPollingUseCase extends UseCase<ChannelPollingEntity> {

    public final ChannelPollingApi repository;

    public final ChannelPollingModel model;

    public ChannelPollingUseCase(ChannelPollingApi repository, ChannelPollingModel model) {
        this.repository = repository;
        this.model = model;
    }

    @Override
    public io.reactivex.Maybe<ChannelPollingEntity> buildUseCaseObservable() {
        return repository.getEvents(model);
    }
}
