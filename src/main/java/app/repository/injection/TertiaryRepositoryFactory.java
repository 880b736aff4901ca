/*
 * Supplies CancelCashUseCase objects for Dagger from one WalletApi provider. Each get() asks the
 * provider for an API instance and hands it to newInstance(), which constructs a new use case
 * around it; create() only wraps the constructor.
 */
package app.repository.injection;

import app.remote.WalletApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class TertiaryRepositoryFactory implements Factory<CancelCashUseCase> {
  public final Provider<WalletApi> dependencyProvider;

  public TertiaryRepositoryFactory(Provider<WalletApi> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public CancelCashUseCase get() {
    return newInstance(dependencyProvider.get());
  }

  public static TertiaryRepositoryFactory create(Provider<WalletApi> dependencyProvider) {
    return new TertiaryRepositoryFactory(dependencyProvider);
  }

  public static CancelCashUseCase newInstance(WalletApi api) {
    return new CancelCashUseCase(api);
  }
}
