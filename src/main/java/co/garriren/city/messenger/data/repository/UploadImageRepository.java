/*
 * Uploads an image as a multipart POST to file/image through the client from
 * ApiClient.getMainRetrofit. The request carries the model's file part plus two more parts, named
 * width and height, taken from the same UploadImageModel.
 */
package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.UploadFileEntity;
import co.garriren.city.messenger.data.model.UploadImageModel;

import api.UploadImageApi;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import okhttp3.MultipartBody;
import io.reactivex.Maybe;

public class UploadImageRepository implements UploadImageApi {


    @Override
    public Maybe<UploadFileEntity> uploadImage(UploadImageModel uploadImageModel) {
        // The model's file, width and height fields are read directly and passed as separate
        // parts. The model itself is not serialized.
        return ApiClient.getMainRetrofit().create(UploadImageRepository.UploadImageService.class).uploadImage(uploadImageModel.file, uploadImageModel.width, uploadImageModel.height);
    }

    public interface UploadImageService {

        @POST("file/image")
        @Multipart
        Maybe<UploadFileEntity> uploadImage(@Part MultipartBody.Part file, @Part("width") int width, @Part("height") int height);
    }
}
