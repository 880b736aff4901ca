/*
 * Stores the login arguments in final fields when built and forwards them to LoginApi.login from
 * buildUseCaseObservable. The resulting Maybe is returned as it is, so a different number needs a
 * new instance.
 */
package app.usecase2;

import api.LoginApi;
import co.garriren.city.messenger.data.entity.LoginEntity;
import co.garriren.city.messenger.domain.interactor.UseCase;

/**
 * Asks for a sign-in code for a mobile number that is already registered.
 */
public class LoginUseCase extends UseCase<LoginEntity> {

    public final LoginApi repository;

    public final String mobile;

    public final String serviceId;

    public final String identificationCode;

    public LoginUseCase(LoginApi repository, String mobile, String serviceId, String identificationCode) {
        this.repository = repository;
        this.mobile = mobile;
        this.serviceId = serviceId;
        this.identificationCode = identificationCode;
    }

    @Override
    public io.reactivex.Maybe<LoginEntity> buildUseCaseObservable() {
        // mobile, serviceId and identificationCode are all Strings, so this order must match
        // login's parameters; a swap would still compile.
        return repository.login(mobile, serviceId, identificationCode);
    }
}
