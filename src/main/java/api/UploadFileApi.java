package api;

import co.garriren.city.messenger.data.entity.UploadFileEntity;
import upload.UploadBody;
import async.Call;

public interface UploadFileApi {

    /**
     * Takes UploadBody.FileUploadModel rather than a model from the data package.
     */
    Call<UploadFileEntity> uploadFile(UploadBody.FileUploadModel request);

}
