package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.UserInfoEntity;

import domain.UserInfoApi;
import r00.o_2;
import zx.f_2;

public class UserInfoRepository implements UserInfoApi {


    @Override
    public f_2<UserInfoEntity> getUserInfo() {
        return ApiClient.getAuthRetrofit().b(UserInfoRepository.UserInfoService.class).getUserInfo();
    }

    public interface UserInfoService {

        @o_2("user/info")
        f_2<UserInfoEntity> getUserInfo();
    }
}
