package co.garriren.city.messenger.data.repository;

import co.garriren.city.messenger.data.api.ApiClient;
import co.garriren.city.messenger.data.entity.LanguagesResponseEntity;

import api.LanguagesApi;

import zx.f_2;

public class FreeFileRepository implements LanguagesApi {

    @Override
    public f_2<LanguagesResponseEntity> getLanguages(String path) {
        // The path argument fills the fileId placeholder, so callers pass a file id, not a full
        // path.
        return ApiClient
                .getMainRetrofit()
                .b(FreeFileRepository.FreeFileApi.class)
                .getFreeFile(path);
    }

    public interface FreeFileApi {
        @r00.f_2("/file/free/{fileId}")
        f_2<LanguagesResponseEntity> getFreeFile(@r00.s_2("fileId") String fileId);
    }
}
