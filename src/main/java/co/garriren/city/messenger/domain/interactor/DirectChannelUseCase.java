/*
 * Wraps one direct-channel lookup as a UseCase. The repository and DirectChannelModel are fixed at
 * construction, and buildUseCaseObservable passes that model to getDirectChannel. Every execute()
 * therefore sends the same request, subscribed on the io scheduler and observed on the Android
 * main thread.
 */
package co.garriren.city.messenger.domain.interactor;

import androidx.annotation.Keep;

import co.garriren.city.messenger.data.entity.sync_chat.DirectChannelEntity;
import co.garriren.city.messenger.data.model.DirectChannelModel;

import api.DirectChannelApi;

import io.reactivex.Maybe;

@Keep
public class DirectChannelUseCase extends UseCase<DirectChannelEntity> {
    private final DirectChannelApi directChannelRepository;
    private final DirectChannelModel directChannelModel;

    public DirectChannelUseCase(DirectChannelApi directChannelRepository,
                                DirectChannelModel directChannelModel) {
        this.directChannelRepository = directChannelRepository;
        this.directChannelModel = directChannelModel;
    }

    @Override
    public Maybe<DirectChannelEntity> buildUseCaseObservable() {
        return directChannelRepository.getDirectChannel(directChannelModel);
    }
}
