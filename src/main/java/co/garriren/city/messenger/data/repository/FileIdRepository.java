package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.FileIdResponseEntity;
import co.garriren.city.messenger.data.model.FileIdModel;

import domain.FileIdApi;
import r00.a_2;
import r00.o_2;
import zx.f_2;

public class FileIdRepository implements FileIdApi {

    @Override
    public f_2<FileIdResponseEntity> getFileId(FileIdModel fileIdModel) {
        return ApiClient.getAuthRetrofit().b(FileIdRepository.FileIdService.class).getFileId(fileIdModel);
    }

    public interface FileIdService {
        @o_2("/language/latest")
        f_2<FileIdResponseEntity> getFileId(@a_2 FileIdModel fileIdModel);

    }
}
