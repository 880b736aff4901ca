package api;

import co.garriren.city.messenger.data.entity.BlockChannelEntity;
import co.garriren.city.messenger.data.model.BlockChannelModel;
import async.Call;

public interface BlockChannelApi {

    /**
     * Returns a Call yielding a BlockChannelEntity for the given request model.
     */
    Call<BlockChannelEntity> blockChannel(BlockChannelModel request);

}
