package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.UploadFileEntity;

import domain.UploadFileApi;
import r00.l_2;
import r00.o_2;
import r00.q_2;
import wz.w_2.b_2;
import zx.f_2;

public class UploadFileRepository implements UploadFileApi {

    @Override
    public f_2<UploadFileEntity> uploadFile(b_2 file) {
        return ApiClient.getMainRetrofit().b(UploadFileRepository.UploadFileService.class).uploadFile(file);
    }

    public interface UploadFileService {

        @l_2
        @o_2("file")
        f_2<UploadFileEntity> uploadFile(@q_2 b_2 filePart);
    }
}
