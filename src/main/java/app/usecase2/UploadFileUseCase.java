package app.usecase2;

import api.UploadFileApi;
import co.garriren.city.messenger.data.entity.UploadFileEntity;
import co.garriren.city.messenger.domain.interactor.UseCase;
import wz.w_2.b_2;

/**
 * The upload input is fixed at construction and forwarded untouched.
 */
public class UploadFileUseCase extends UseCase<UploadFileEntity> {

    public final UploadFileApi repository;
    public final b_2 fileModel;

    public UploadFileUseCase(UploadFileApi repository, b_2 fileModel) {
        this.repository = repository;
        this.fileModel = fileModel;
    }

    /**
     * No null check here; a null fileModel goes straight to uploadFile.
     */
    @Override
    public zx.f_2<UploadFileEntity> buildUseCaseObservable() {
        return repository.uploadFile(fileModel);
    }
}
