/*
 * Forwards the otp, serviceId and identificationCode given at construction to
 * VerifyOtpApi.verifyOtp and returns the resulting Maybe of VerifyOtpEntity with no further
 * mapping.
 */
package app.usecase2;

import api.VerifyOtpApi;
import co.garriren.city.messenger.data.entity.VerifyOtpEntity;
import co.garriren.city.messenger.domain.interactor.UseCase;

/**
 * Checks the registration code.
 */
public class VerifyOtpUseCase extends UseCase<VerifyOtpEntity> {

    public final VerifyOtpApi repository;

    public final String otp;

    public final String serviceId;

    public final String identificationCode;

    public VerifyOtpUseCase(VerifyOtpApi repository, String otp, String serviceId, String identificationCode) {
        this.repository = repository;
        this.otp = otp;
        this.serviceId = serviceId;
        this.identificationCode = identificationCode;
    }

    @Override
    public io.reactivex.Maybe<VerifyOtpEntity> buildUseCaseObservable() {
        // The argument order matches verifyOtp; since all three are Strings, a swap would compile
        // unnoticed.
        return repository.verifyOtp(otp, serviceId, identificationCode);
    }
}
