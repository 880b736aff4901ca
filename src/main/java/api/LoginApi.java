package api;

import co.garriren.city.messenger.data.entity.LoginEntity;
import async.Call;

public interface LoginApi {

    /**
     * Three separate strings, in order: email, password, OS.
     */
    Call<LoginEntity> login(String Email,
                            String Password,
                            String OS);

}
