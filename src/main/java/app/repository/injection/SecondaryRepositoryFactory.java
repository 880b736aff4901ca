/*
 * Supplies SubmitCashUseCase objects for Dagger from one WalletApi provider. Each get() asks the
 * provider for an API instance and hands it to newInstance(), which constructs a new use case
 * around it; create() only wraps the constructor.
 */
package app.repository.injection;

import app.remote.WalletApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SecondaryRepositoryFactory implements Factory<SubmitCashUseCase> {
  public final Provider<WalletApi> dependencyProvider;

  public SecondaryRepositoryFactory(Provider<WalletApi> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public SubmitCashUseCase get() {
    return newInstance(dependencyProvider.get());
  }

  public static SecondaryRepositoryFactory create(Provider<WalletApi> dependencyProvider) {
    return new SecondaryRepositoryFactory(dependencyProvider);
  }

  public static SubmitCashUseCase newInstance(WalletApi api) {
    return new SubmitCashUseCase(api);
  }
}
