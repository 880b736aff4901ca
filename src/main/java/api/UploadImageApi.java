/*
 * Declares one call that takes an UploadImageModel and returns a Maybe of the same
 * UploadFileEntity type.
 */
package api;

import co.garriren.city.messenger.data.entity.UploadFileEntity;
import co.garriren.city.messenger.data.model.UploadImageModel;
import io.reactivex.Maybe;

public interface UploadImageApi {

    Maybe<UploadFileEntity> uploadImage(UploadImageModel request);

}
