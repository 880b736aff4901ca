/*
 * Supplies ConfirmCashUseCase objects for Dagger from one WalletApi provider. Each get() asks the
 * provider for an API instance and hands it to newInstance(), which constructs a new use case
 * around it; create() only wraps the constructor.
 */
package app.repository.injection;

import app.remote.WalletApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class QuaternaryRepositoryFactory implements Factory<ConfirmCashUseCase> {
  public final Provider<WalletApi> dependencyProvider;

  public QuaternaryRepositoryFactory(Provider<WalletApi> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public ConfirmCashUseCase get() {
    return newInstance(dependencyProvider.get());
  }

  public static QuaternaryRepositoryFactory create(Provider<WalletApi> dependencyProvider) {
    return new QuaternaryRepositoryFactory(dependencyProvider);
  }

  public static ConfirmCashUseCase newInstance(WalletApi api) {
    return new ConfirmCashUseCase(api);
  }
}
