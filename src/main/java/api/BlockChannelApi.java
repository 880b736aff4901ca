/*
 * Declares one call that takes a BlockChannelModel request and returns a Maybe emitting at most
 * one BlockChannelEntity.
 */
package api;

import co.garriren.city.messenger.data.entity.BlockChannelEntity;
import co.garriren.city.messenger.data.model.BlockChannelModel;
import io.reactivex.Maybe;

public interface BlockChannelApi {

    Maybe<BlockChannelEntity> blockChannel(BlockChannelModel request);

}
