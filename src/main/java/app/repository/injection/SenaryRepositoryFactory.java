/*
 * Supplies UpdateCashUseCase objects for Dagger from one WalletApi provider. Each get() asks the
 * provider for an API instance and hands it to newInstance(), which constructs a new use case
 * around it; create() only wraps the constructor.
 */
package app.repository.injection;

import app.remote.WalletApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SenaryRepositoryFactory implements Factory<UpdateCashUseCase> {
  public final Provider<WalletApi> dependencyProvider;

  public SenaryRepositoryFactory(Provider<WalletApi> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public UpdateCashUseCase get() {
    return newInstance(dependencyProvider.get());
  }

  public static SenaryRepositoryFactory create(Provider<WalletApi> dependencyProvider) {
    return new SenaryRepositoryFactory(dependencyProvider);
  }

  public static UpdateCashUseCase newInstance(WalletApi api) {
    return new UpdateCashUseCase(api);
  }
}
