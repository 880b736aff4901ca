package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.BlockChannelEntity;
import co.garriren.city.messenger.data.model.BlockChannelModel;

import domain.BlockChannelApi;
import r00.a_2;
import r00.o_2;
import zx.f_2;

public class BlockChannelRepository implements BlockChannelApi {

    @Override
    public f_2<BlockChannelEntity> blockChannel(BlockChannelModel blockChannelModel) {
        return ApiClient.getAuthRetrofit().b(BlockChannelRepository.BlockChannelService.class).blockChannel(blockChannelModel);
    }

    public interface BlockChannelService {
        @o_2("message-manager/channel/block")
        f_2<BlockChannelEntity> blockChannel(@a_2 BlockChannelModel blockChannelModel);
    }
}
