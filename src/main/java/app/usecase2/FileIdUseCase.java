/*
 * Requests a file id by passing the stored FileIdModel to getFileId. The emitted type is
 * FileIdResponseEntity, and buildUseCaseObservable returns the api's Maybe directly, so any error
 * from the api reaches subscribers unchanged.
 */
package app.usecase2;

import api.FileIdApi;
import co.garriren.city.messenger.data.entity.FileIdResponseEntity;
import co.garriren.city.messenger.data.model.FileIdModel;
import co.garriren.city.messenger.domain.interactor.UseCase;

public class FileIdUseCase extends UseCase<FileIdResponseEntity> {

    public final FileIdApi repository;

    public final FileIdModel model;

    public FileIdUseCase(FileIdApi repository, FileIdModel model) {
        this.repository = repository;
        this.model = model;
    }

    @Override
    public io.reactivex.Maybe<FileIdResponseEntity> buildUseCaseObservable() {
        return repository.getFileId(model);
    }
}
