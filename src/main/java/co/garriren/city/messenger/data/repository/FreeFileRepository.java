/*
 * Downloads a free file and decodes it as a LanguagesResponseEntity. getLanguages passes its
 * argument as the fileId of a GET on ApiClient.getMainRetrofit() and returns the Maybe unchanged.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.LanguagesResponseEntity;

import api.LanguagesApi;

import io.reactivex.Maybe;

public class FreeFileRepository implements LanguagesApi {

    @Override
    public Maybe<LanguagesResponseEntity> getLanguages(String path) {
        return ApiClient
                .getMainRetrofit()
                .create(FreeFileRepository.FreeFileApi.class)
                .getFreeFile(path);
    }

    public interface FreeFileApi {
        /**
         * The leading slash resolves from the host root and drops any base-URL path. fileId is
         * URL-encoded, so a value containing "/" is sent as %2F, not as extra segments.
         */
        @retrofit2.http.GET("/file/free/{fileId}")
        Maybe<LanguagesResponseEntity> getFreeFile(@retrofit2.http.Path("fileId") String fileId);
    }
}
