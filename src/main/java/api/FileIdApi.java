/*
 * Declares one call that takes a FileIdModel and returns a Maybe of at most one
 * FileIdResponseEntity.
 */
package api;

import co.garriren.city.messenger.data.entity.FileIdResponseEntity;
import co.garriren.city.messenger.data.model.FileIdModel;
import io.reactivex.Maybe;

public interface FileIdApi {

    Maybe<FileIdResponseEntity> getFileId(FileIdModel request);

}
