package api;

import co.garriren.city.messenger.data.entity.UploadFileEntity;
import co.garriren.city.messenger.data.model.UploadImageModel;
import async.Call;

public interface UploadImageApi {

    /**
     * Yields the same UploadFileEntity type that UploadFileApi returns for files.
     */
    Call<UploadFileEntity> uploadImage(UploadImageModel request);

}
