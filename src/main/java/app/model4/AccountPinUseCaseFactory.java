/*
 * Dagger factory that builds an AccountPinUseCase around a TransactionApi. create wraps a
 * provider, and newInstance builds from an api already in hand.
 */
package app.model4;

import app.remote.TransactionApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AccountPinUseCaseFactory implements Factory<AccountPinUseCase> {
  public final Provider<TransactionApi> providerProvider;

  public AccountPinUseCaseFactory(Provider<TransactionApi> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static AccountPinUseCaseFactory create(Provider<TransactionApi> providerProvider) {
    return new AccountPinUseCaseFactory(providerProvider);
  }

  public static AccountPinUseCase newInstance(TransactionApi provider) {
    return new AccountPinUseCase(provider);
  }

  @Override
  public AccountPinUseCase get() {
    // Each call asks the provider for an api and returns a new use-case instance, never a cached
    // one.
    return newInstance(providerProvider.get());
  }
}
