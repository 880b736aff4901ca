/*
 * Supplies GetCashBalanceUseCase objects for Dagger from one WalletApi provider. Each get() asks
 * the provider for an API instance and hands it to newInstance(), which constructs a new use case
 * around it; create() only wraps the constructor.
 */
package app.repository.injection;

import app.remote.WalletApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class QuinaryRepositoryFactory implements Factory<GetCashBalanceUseCase> {
  public final Provider<WalletApi> dependencyProvider;

  public QuinaryRepositoryFactory(Provider<WalletApi> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public GetCashBalanceUseCase get() {
    return newInstance(dependencyProvider.get());
  }

  public static QuinaryRepositoryFactory create(Provider<WalletApi> dependencyProvider) {
    return new QuinaryRepositoryFactory(dependencyProvider);
  }

  public static GetCashBalanceUseCase newInstance(WalletApi api) {
    return new GetCashBalanceUseCase(api);
  }
}
