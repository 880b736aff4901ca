package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.ChannelTypeEntity;

import domain.ChannelTypeApi;
import r00.o_2;
import zx.f_2;

public class ChannelTypeRepository implements ChannelTypeApi {


    @Override
    public f_2<ChannelTypeEntity> getChannelType() {
        return ApiClient.getAuthRetrofit().b(ChannelTypeRepository.ChannelTypeService.class).getChannelTypes();
    }

    public interface ChannelTypeService {

        @o_2("channel-type/get-all")
        f_2<ChannelTypeEntity> getChannelTypes();
    }
}
