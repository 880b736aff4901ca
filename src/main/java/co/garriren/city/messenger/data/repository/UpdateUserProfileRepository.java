package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.UpdateUserProfileEntity;
import co.garriren.city.messenger.data.model.UpdateUserProfileModel;

import domain.UpdateUserProfileApi;
import r00.a_2;
import r00.n_2;
import zx.f_2;

public class UpdateUserProfileRepository implements UpdateUserProfileApi {


    @Override
    public f_2<UpdateUserProfileEntity> updateUserProfile(UpdateUserProfileModel updateUserProfileModel) {
        return ApiClient.getAuthRetrofit().b(UpdateUserProfileRepository.UpdateUserProfileService.class).updateUserProfile(updateUserProfileModel);
    }

    public interface UpdateUserProfileService {

        @n_2("user")
        f_2<UpdateUserProfileEntity> updateUserProfile(@a_2 UpdateUserProfileModel updateUserProfileModel);
    }
}
