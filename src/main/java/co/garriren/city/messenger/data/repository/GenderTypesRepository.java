package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.GetGenderTypesEntity;

import java.util.List;

import api.GenderTypesApi;

import zx.f_2;

public class GenderTypesRepository implements GenderTypesApi {

    @Override
    public f_2<List<GetGenderTypesEntity>> getGenderTypes() {
        // Goes through the chat client, unlike most repositories here, which use the auth client.
        // Takes no arguments.
        return ApiClient
                .getChatRetrofit()
                .b(GenderTypesRepository.GenderTypesService.class)
                .getGenderTypes();
    }

    public interface GenderTypesService {
        @r00.f_2("/api/gender")
        f_2<List<GetGenderTypesEntity>> getGenderTypes();
    }
}
