package api;

import co.garriren.city.messenger.data.entity.UserInfoEntity;
import async.Call;

public interface UserInfoApi {

    /**
     * Takes no arguments; the Call yields a single UserInfoEntity.
     */
    Call<UserInfoEntity> getUserInfo();

}
