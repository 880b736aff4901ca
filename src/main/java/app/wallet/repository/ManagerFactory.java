/*
 * Builds CurrencyRepositoryImpl objects from a remote wallet source and a local currency DAO, each
 * supplied by its own provider. Both providers are stored at construction and resolved only in
 * get(), remote first and then local. newInstance passes them to the repository constructor in
 * that same order, and a new repository is made on each call.
 */
package app.wallet.repository;

import dagger.internal.Factory;

public final class ManagerFactory implements Factory<CurrencyRepositoryImpl> {
  public final javax.inject.Provider<app.navigation.WalletRemoteSource> cloudCurrencyDataSourceProvider;

  public final javax.inject.Provider<app.wallet.di2.CurrencyDao> localCurrencyTableDataSourceProvider;

  public ManagerFactory(javax.inject.Provider<app.navigation.WalletRemoteSource> cloudCurrencyDataSourceProvider,
      javax.inject.Provider<app.wallet.di2.CurrencyDao> localCurrencyTableDataSourceProvider) {
    this.cloudCurrencyDataSourceProvider = cloudCurrencyDataSourceProvider;
    this.localCurrencyTableDataSourceProvider = localCurrencyTableDataSourceProvider;
  }

  public static ManagerFactory create(
      javax.inject.Provider<app.navigation.WalletRemoteSource> cloudCurrencyDataSourceProvider,
      javax.inject.Provider<app.wallet.di2.CurrencyDao> localCurrencyTableDataSourceProvider) {
    return new ManagerFactory(cloudCurrencyDataSourceProvider, localCurrencyTableDataSourceProvider);
  }

  /**
   * The remote source comes first and the DAO second, matching the repository constructor.
   */
  public static CurrencyRepositoryImpl newInstance(
      app.navigation.WalletRemoteSource cloudCurrencyDataSource, app.wallet.di2.CurrencyDao localCurrencyTableDataSource) {
    return new CurrencyRepositoryImpl(cloudCurrencyDataSource, localCurrencyTableDataSource);
  }

  @Override
  public CurrencyRepositoryImpl get() {
    return newInstance(cloudCurrencyDataSourceProvider.get(), localCurrencyTableDataSourceProvider.get());
  }
}
