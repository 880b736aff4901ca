/*
 * Stores an otp, serviceId and identificationCode when built and, in buildUseCaseObservable, calls
 * VerifyLoginApi.verifyLogin with them. It returns that Maybe of VerifyLoginEntity unchanged, and
 * each instance checks one code.
 */
package app.usecase2;

import api.VerifyLoginApi;
import co.garriren.city.messenger.data.entity.VerifyLoginEntity;
import co.garriren.city.messenger.domain.interactor.UseCase;

/**
 * Checks the sign-in code of a registered number; the answer carries the stored profile.
 */
public class ResetPasswordUseCase extends UseCase<VerifyLoginEntity> {

    public final VerifyLoginApi repository;

    public final String otp;

    public final String serviceId;

    public final String identificationCode;

    public ResetPasswordUseCase(VerifyLoginApi repository, String otp, String serviceId, String identificationCode) {
        this.repository = repository;
        this.otp = otp;
        this.serviceId = serviceId;
        this.identificationCode = identificationCode;
    }

    @Override
    public io.reactivex.Maybe<VerifyLoginEntity> buildUseCaseObservable() {
        // All three are Strings, so their order must track verifyLogin's parameters; a swap would
        // not fail to compile.
        return repository.verifyLogin(otp, serviceId, identificationCode);
    }
}
