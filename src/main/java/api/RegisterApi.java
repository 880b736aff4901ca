package api;

import co.garriren.city.messenger.data.entity.RegisterEntity;
import async.Call;

public interface RegisterApi {

    /**
     * Three separate strings, in order: email, password, OS.
     */
    Call<RegisterEntity> register(String Email,
                                  String Password,
                                  String OS);

}
