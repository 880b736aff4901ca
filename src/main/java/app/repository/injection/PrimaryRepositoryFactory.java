/*
 * Supplies TransferCashUseCase objects for Dagger from one WalletApi provider. Each get() asks the
 * provider for an API instance and hands it to newInstance(), which constructs a new use case
 * around it; create() only wraps the constructor.
 */
package app.repository.injection;

import app.remote.WalletApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PrimaryRepositoryFactory implements Factory<TransferCashUseCase> {
  public final Provider<WalletApi> dependencyProvider;

  public PrimaryRepositoryFactory(Provider<WalletApi> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public TransferCashUseCase get() {
    return newInstance(dependencyProvider.get());
  }

  public static PrimaryRepositoryFactory create(Provider<WalletApi> dependencyProvider) {
    return new PrimaryRepositoryFactory(dependencyProvider);
  }

  public static TransferCashUseCase newInstance(WalletApi api) {
    return new TransferCashUseCase(api);
  }
}
