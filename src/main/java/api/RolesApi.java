package api;

import co.garriren.city.messenger.data.entity.GetRolesEntity;
import async.Call;

public interface RolesApi {

    /**
     * Takes no arguments; the Call yields a single GetRolesEntity.
     */
    Call<GetRolesEntity> getRoles();

}
