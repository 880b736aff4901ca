package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.GetRolesEntity;

import api.RolesApi;

import zx.f_2;

public class RolesRepository implements RolesApi {
    @Override
    public f_2<GetRolesEntity> getRoles() {
        // No input is sent, yet it uses the auth client, unlike the chat-client gender list.
        return ApiClient
                .getAuthRetrofit()
                .b(RolesRepository.RolesService.class)
                .getRoles();
    }

    public interface RolesService {
        @r00.o_2("role/get-all")
        f_2<GetRolesEntity> getRoles();
    }
}
