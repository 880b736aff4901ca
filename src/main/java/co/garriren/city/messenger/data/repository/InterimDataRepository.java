package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.InterimDataEntity;
import co.garriren.city.messenger.data.model.InterimDataModel;

import api.InterimDataApi;

import zx.f_2;

public class InterimDataRepository implements InterimDataApi {

    @Override
    public f_2<InterimDataEntity> getInterimData(InterimDataModel interimDataModel) {
        // The model goes to the channel user state path on the auth client; any channel or user
        // selection must be set in it beforehand.
        return ApiClient
                .getAuthRetrofit()
                .b(InterimDataRepository.InterimDataService.class)
                .getInterimData(interimDataModel);
    }

    public interface InterimDataService {
        @r00.o_2("message-manager/channel/user/state")
        f_2<InterimDataEntity> getInterimData(@r00.a_2 InterimDataModel interimDataModel);
    }
}
