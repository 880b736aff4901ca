/*
 * Keeps a mobile number, serviceId and identificationCode from construction and, in
 * buildUseCaseObservable, sends them to RegisterApi.register, returning the Maybe it gives without
 * change.
 */
package app.usecase2;

import api.RegisterApi;
import co.garriren.city.messenger.data.entity.RegisterEntity;
import co.garriren.city.messenger.domain.interactor.UseCase;

/**
 * Asks for a registration code for a mobile number.
 */
public class RegisterUseCase extends UseCase<RegisterEntity> {

    public final RegisterApi repository;

    public final String mobile;

    public final String serviceId;

    public final String identificationCode;

    public RegisterUseCase(RegisterApi repository, String mobile, String serviceId, String identificationCode) {
        this.repository = repository;
        this.mobile = mobile;
        this.serviceId = serviceId;
        this.identificationCode = identificationCode;
    }

    @Override
    public io.reactivex.Maybe<RegisterEntity> buildUseCaseObservable() {
        // The three Strings must stay in register's parameter order, since swapping two of them
        // would still compile.
        return repository.register(mobile, serviceId, identificationCode);
    }
}
