/*
 * Fetches all roles by POSTing to role/get-all through ApiClient.getAuthRetrofit(). The proxy's
 * Maybe is returned unchanged.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.GetRolesEntity;

import api.RolesApi;

import io.reactivex.Maybe;

public class RolesRepository implements RolesApi {
    @Override
    public Maybe<GetRolesEntity> getRoles() {
        return ApiClient
                .getAuthRetrofit()
                .create(RolesRepository.RolesService.class)
                .getRoles();
    }

    public interface RolesService {
        /**
         * No parameter supplies a body, so the POST is sent with an empty body.
         */
        @retrofit2.http.POST("role/get-all")
        Maybe<GetRolesEntity> getRoles();
    }
}
