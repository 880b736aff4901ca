/*
 * Dagger factory that pairs a Provider of TransactionApi with PasswordUpdateUseCase construction.
 * create and the constructor only store the provider.
 */
package app.model4;

import app.remote.TransactionApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PasswordUpdateUseCaseFactory implements Factory<PasswordUpdateUseCase> {
  public final Provider<TransactionApi> providerProvider;

  public PasswordUpdateUseCaseFactory(Provider<TransactionApi> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static PasswordUpdateUseCaseFactory create(Provider<TransactionApi> providerProvider) {
    return new PasswordUpdateUseCaseFactory(providerProvider);
  }

  public static PasswordUpdateUseCase newInstance(TransactionApi provider) {
    return new PasswordUpdateUseCase(provider);
  }

  @Override
  public PasswordUpdateUseCase get() {
    // The api is fetched from the provider at call time, not when the factory is created, and each
    // call constructs another PasswordUpdateUseCase.
    return newInstance(providerProvider.get());
  }
}
