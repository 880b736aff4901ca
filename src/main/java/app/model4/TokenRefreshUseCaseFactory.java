/*
 * Creates TokenRefreshUseCase instances for dagger injection, each wrapping a TransactionApi.
 */
package app.model4;

import app.remote.TransactionApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class TokenRefreshUseCaseFactory implements Factory<TokenRefreshUseCase> {
  public final Provider<TransactionApi> providerProvider;

  public TokenRefreshUseCaseFactory(Provider<TransactionApi> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static TokenRefreshUseCaseFactory create(Provider<TransactionApi> providerProvider) {
    return new TokenRefreshUseCaseFactory(providerProvider);
  }

  /**
   * Static path for building the use case directly, the same way get does, without going through a
   * provider.
   */
  public static TokenRefreshUseCase newInstance(TransactionApi provider) {
    return new TokenRefreshUseCase(provider);
  }

  @Override
  public TokenRefreshUseCase get() {
    // Nothing is cached: every get returns a newly constructed use case.
    return newInstance(providerProvider.get());
  }
}
