/*
 * Posts a FileIdModel through the client from ApiClient.getAuthRetrofit and returns the
 * FileIdResponseEntity as a Maybe.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.FileIdResponseEntity;
import co.garriren.city.messenger.data.model.FileIdModel;

import api.FileIdApi;
import retrofit2.http.Body;
import retrofit2.http.POST;
import io.reactivex.Maybe;

public class FileIdRepository implements FileIdApi {

    @Override
    public Maybe<FileIdResponseEntity> getFileId(FileIdModel fileIdModel) {
        return ApiClient.getAuthRetrofit().create(FileIdRepository.FileIdService.class).getFileId(fileIdModel);
    }

    public interface FileIdService {
        /**
         * The leading slash makes Retrofit resolve this path from the host root, ignoring any path
         * in the base URL.
         */
        @POST("/language/latest")
        Maybe<FileIdResponseEntity> getFileId(@Body FileIdModel fileIdModel);

    }
}
