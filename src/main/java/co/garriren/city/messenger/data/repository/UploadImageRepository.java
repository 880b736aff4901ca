package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.UploadFileEntity;
import co.garriren.city.messenger.data.model.UploadImageModel;

import domain.UploadImageApi;
import r00.l_2;
import r00.o_2;
import r00.q_2;
import wz.w_2.b_2;
import zx.f_2;

public class UploadImageRepository implements UploadImageApi {


    @Override
    public f_2<UploadFileEntity> uploadImage(UploadImageModel uploadImageModel) {
        return ApiClient.getMainRetrofit().b(UploadImageRepository.UploadImageService.class).uploadImage(uploadImageModel.file, uploadImageModel.width, uploadImageModel.height);
    }

    public interface UploadImageService {

        @o_2("file/image")
        @l_2
        f_2<UploadFileEntity> uploadImage(@q_2 b_2 file, @q_2("width") int width, @q_2("height") int height);
    }
}
