/*
 * Previews a channel given its id. The channelId string is stored as given and forwarded unchecked
 * to previewChannel. buildUseCaseObservable returns that Maybe of PreviewChannelEntity directly,
 * without mapping.
 */
package app.usecase2;

import api.PreviewChannelApi;
import co.garriren.city.messenger.data.entity.PreviewChannelEntity;
import co.garriren.city.messenger.domain.interactor.UseCase;

public class PreviewChannelUseCase extends UseCase<PreviewChannelEntity> {

    public final PreviewChannelApi repository;

    public final String channelId;

    public PreviewChannelUseCase(PreviewChannelApi repository, String channelId) {
        this.repository = repository;
        this.channelId = channelId;
    }

    @Override
    public io.reactivex.Maybe<PreviewChannelEntity> buildUseCaseObservable() {
        return repository.previewChannel(channelId);
    }
}
