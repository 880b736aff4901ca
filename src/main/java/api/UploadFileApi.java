/*
 * Declares one call that takes an OkHttp MultipartBody.Part and returns a Maybe of
 * UploadFileEntity.
 */
package api;

import co.garriren.city.messenger.data.entity.UploadFileEntity;
import okhttp3.MultipartBody;
import io.reactivex.Maybe;

public interface UploadFileApi {

    Maybe<UploadFileEntity> uploadFile(MultipartBody.Part request);

}
