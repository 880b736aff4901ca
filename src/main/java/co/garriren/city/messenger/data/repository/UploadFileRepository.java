/*
 * Uploads one file as a multipart POST to the file path through the client from
 * ApiClient.getMainRetrofit. The caller must supply an already built MultipartBody.Part.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.UploadFileEntity;

import api.UploadFileApi;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import okhttp3.MultipartBody;
import io.reactivex.Maybe;

public class UploadFileRepository implements UploadFileApi {

    @Override
    public Maybe<UploadFileEntity> uploadFile(MultipartBody.Part file) {
        return ApiClient.getMainRetrofit().create(UploadFileRepository.UploadFileService.class).uploadFile(file);
    }

    public interface UploadFileService {

        @Multipart
        @POST("file")
        Maybe<UploadFileEntity> uploadFile(@Part MultipartBody.Part filePart);
    }
}
