package app.wallet.repository;

import dagger.internal.Factory;

/**
 * Supplies CashRepositoryImpl instances over the WalletRemoteSource type from the client package.
 */
public final class ApiClientFactory implements Factory<CashRepositoryImpl> {
  public final javax.inject.Provider<app.presenter.di.WalletRemoteSource> dependencyProvider;

  public ApiClientFactory(
      javax.inject.Provider<app.presenter.di.WalletRemoteSource> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static ApiClientFactory create(
      javax.inject.Provider<app.presenter.di.WalletRemoteSource> dependencyProvider) {
    return new ApiClientFactory(dependencyProvider);
  }

  public static CashRepositoryImpl newInstance(app.presenter.di.WalletRemoteSource dataSource) {
    return new CashRepositoryImpl(dataSource);
  }

  @Override
  public CashRepositoryImpl get() {
    // Each call resolves the remote source and constructs a new CashRepositoryImpl around it.
    return newInstance(dependencyProvider.get());
  }
}
