/*
 * Uploads a file that the caller has already packed as an OkHttp MultipartBody.Part. That part is
 * stored as given and passed to uploadFile by buildUseCaseObservable, which returns the Maybe of
 * UploadFileEntity unchanged.
 */
package app.usecase2;

import api.UploadFileApi;
import co.garriren.city.messenger.data.entity.UploadFileEntity;
import co.garriren.city.messenger.domain.interactor.UseCase;
import okhttp3.MultipartBody;

public class UploadFileUseCase extends UseCase<UploadFileEntity> {

    public final UploadFileApi repository;
    public final MultipartBody.Part fileModel;

    public UploadFileUseCase(UploadFileApi repository, MultipartBody.Part fileModel) {
        this.repository = repository;
        this.fileModel = fileModel;
    }

    @Override
    public io.reactivex.Maybe<UploadFileEntity> buildUseCaseObservable() {
        return repository.uploadFile(fileModel);
    }
}
