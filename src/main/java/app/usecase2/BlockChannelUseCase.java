/*
 * Wraps a channel-block request as a UseCase. The api and BlockChannelModel are fixed at
 * construction, and each buildUseCaseObservable call passes that same model to blockChannel and
 * returns its Maybe of BlockChannelEntity unchanged.
 */
package app.usecase2;

import api.BlockChannelApi;
import co.garriren.city.messenger.data.entity.BlockChannelEntity;
import co.garriren.city.messenger.data.model.BlockChannelModel;
import co.garriren.city.messenger.domain.interactor.UseCase;

public class BlockChannelUseCase extends UseCase<BlockChannelEntity> {

    public final BlockChannelApi repository;

    public final BlockChannelModel model;

    public BlockChannelUseCase(BlockChannelApi repository, BlockChannelModel model) {
        this.repository = repository;
        this.model = model;
    }

    @Override
    public io.reactivex.Maybe<BlockChannelEntity> buildUseCaseObservable() {
        return repository.blockChannel(model);
    }
}
