package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.BlockChannelEntity;
import co.garriren.city.messenger.data.model.BlockChannelModel;

import domain.BlockChannelApi;
import r00.a_2;
import r00.o_2;
import zx.f_2;

public class UnblockChannelRepository implements BlockChannelApi {

    @Override
    public f_2<BlockChannelEntity> blockChannel(BlockChannelModel blockChannelModel) {
        return ApiClient.getAuthRetrofit().b(UnblockChannelRepository.UnblockChannelService.class).unblockChannel(blockChannelModel);
    }

    public interface UnblockChannelService {
        @o_2("message-manager/channel/unblock")
        f_2<BlockChannelEntity> unblockChannel(@a_2 BlockChannelModel blockChannelModel);
    }
}
