/*
 * Dagger factory whose get builds a VerificationCodeUseCase over a TransactionApi obtained from
 * the stored provider.
 */
package app.model4;

import app.remote.TransactionApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class VerificationCodeUseCaseFactory implements Factory<VerificationCodeUseCase> {
  public final Provider<TransactionApi> providerProvider;

  public VerificationCodeUseCaseFactory(Provider<TransactionApi> providerProvider) {
    this.providerProvider = providerProvider;
  }

  /**
   * Static entry that only stores the given provider; no api is requested until get runs.
   */
  public static VerificationCodeUseCaseFactory create(Provider<TransactionApi> providerProvider) {
    return new VerificationCodeUseCaseFactory(providerProvider);
  }

  public static VerificationCodeUseCase newInstance(TransactionApi provider) {
    return new VerificationCodeUseCase(provider);
  }

  @Override
  public VerificationCodeUseCase get() {
    // Each call yields a separate VerificationCodeUseCase.
    return newInstance(providerProvider.get());
  }
}
