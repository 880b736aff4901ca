/*
 * Produces TokenVerifyUseCase objects for dagger from a provided TransactionApi, through create,
 * newInstance and get.
 */
package app.model4;

import app.remote.TransactionApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class TokenVerifyUseCaseFactory implements Factory<TokenVerifyUseCase> {
  public final Provider<TransactionApi> providerProvider;

  public TokenVerifyUseCaseFactory(Provider<TransactionApi> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static TokenVerifyUseCaseFactory create(Provider<TransactionApi> providerProvider) {
    return new TokenVerifyUseCaseFactory(providerProvider);
  }

  public static TokenVerifyUseCase newInstance(TransactionApi provider) {
    return new TokenVerifyUseCase(provider);
  }

  @Override
  public TokenVerifyUseCase get() {
    // The provider is consulted on every call, and a new use case is constructed each time.
    return newInstance(providerProvider.get());
  }
}
