package api;

import co.garriren.city.messenger.data.entity.FileIdResponseEntity;
import co.garriren.city.messenger.data.model.FileIdModel;
import async.Call;

public interface FileIdApi {

    /**
     * Returns a Call yielding a FileIdResponseEntity for the given model.
     */
    Call<FileIdResponseEntity> getFileId(FileIdModel request);

}
