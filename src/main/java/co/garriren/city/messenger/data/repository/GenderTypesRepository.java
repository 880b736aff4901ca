/*
 * Loads the list of gender types with a GET through ApiClient.getChatRetrofit(). getGenderTypes
 * builds the service proxy on each call and hands back its Maybe as is.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.GetGenderTypesEntity;

import java.util.List;

import api.GenderTypesApi;

import io.reactivex.Maybe;

public class GenderTypesRepository implements GenderTypesApi {

    @Override
    public Maybe<List<GetGenderTypesEntity>> getGenderTypes() {
        return ApiClient
                .getChatRetrofit()
                .create(GenderTypesRepository.GenderTypesService.class)
                .getGenderTypes();
    }

    public interface GenderTypesService {
        /**
         * The leading slash makes this resolve from the host root, regardless of any path in the
         * chat base URL.
         */
        @retrofit2.http.GET("/api/gender")
        Maybe<List<GetGenderTypesEntity>> getGenderTypes();
    }
}
