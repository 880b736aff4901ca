package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.UpdateUserDataEntity;
import co.garriren.city.messenger.data.model.UpdateUserDataModel;

import domain.UpdateUserDataApi;
import r00.a_2;
import r00.n_2;
import r00.s_2;
import zx.f_2;

public class UpdateUserDataRepository implements UpdateUserDataApi {


    @Override
    public f_2<UpdateUserDataEntity> updateUserData(UpdateUserDataModel updateUserDataModel, String id) {
        return ApiClient.getChatRetrofit().b(UpdateUserDataRepository.UpdateUserDataService.class).updateUserData(updateUserDataModel, id);
    }

    public interface UpdateUserDataService {

        @n_2("api/user/{userId}")
        f_2<UpdateUserDataEntity> updateUserData(@a_2 UpdateUserDataModel updateUserDataModel, @s_2("userId") String id);
    }
}
