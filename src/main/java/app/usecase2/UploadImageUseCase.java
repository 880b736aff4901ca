/*
 * Uploads an image described by an UploadImageModel. The emitted type is UploadFileEntity, the
 * same one used by UploadFileUseCase. buildUseCaseObservable passes the stored model to
 * uploadImage and returns its Maybe unchanged.
 */
package app.usecase2;

import api.UploadImageApi;
import co.garriren.city.messenger.data.entity.UploadFileEntity;
import co.garriren.city.messenger.data.model.UploadImageModel;
import co.garriren.city.messenger.domain.interactor.UseCase;

public class UploadImageUseCase extends UseCase<UploadFileEntity> {

    public final UploadImageApi repository;

    public final UploadImageModel model;

    public UploadImageUseCase(UploadImageApi repository, UploadImageModel model) {
        this.repository = repository;
        this.model = model;
    }

    @Override
    public io.reactivex.Maybe<UploadFileEntity> buildUseCaseObservable() {
        return repository.uploadImage(model);
    }
}
