/*
 * Builds CreditAccountRepositoryImpl objects from four dependencies: a remote wallet data source,
 * a credit account DAO, a credit account configs DAO and a settings table gateway. The constructor
 * and create only store the providers, so no dependency is resolved while the graph is being
 * wired. Each get() resolves all four and passes them through newInstance to the repository
 * constructor, producing a new repository per call.
 */
package app.wallet.repository;

import dagger.internal.Factory;

public final class ControllerFactory implements Factory<CreditAccountRepositoryImpl> {
  public final javax.inject.Provider<app.wallet.WalletRemoteDataSource> cloudDataSourceProvider;

  public final javax.inject.Provider<wallet.creditaccount.data.CreditAccountDao> creditAccountDaoProvider;

  public final javax.inject.Provider<app.wallet.data.CreditAccountConfigsDao> creditAccountConfigsDaoProvider;

  public final javax.inject.Provider<app.wallet.settings.SettingsTableGateway> settingsTableGatewayProvider;

  public ControllerFactory(javax.inject.Provider<app.wallet.WalletRemoteDataSource> cloudDataSourceProvider,
      javax.inject.Provider<wallet.creditaccount.data.CreditAccountDao> creditAccountDaoProvider,
      javax.inject.Provider<app.wallet.data.CreditAccountConfigsDao> creditAccountConfigsDaoProvider,
      javax.inject.Provider<app.wallet.settings.SettingsTableGateway> settingsTableGatewayProvider) {
    this.cloudDataSourceProvider = cloudDataSourceProvider;
    this.creditAccountDaoProvider = creditAccountDaoProvider;
    this.creditAccountConfigsDaoProvider = creditAccountConfigsDaoProvider;
    this.settingsTableGatewayProvider = settingsTableGatewayProvider;
  }

  public static ControllerFactory create(
      javax.inject.Provider<app.wallet.WalletRemoteDataSource> cloudDataSourceProvider,
      javax.inject.Provider<wallet.creditaccount.data.CreditAccountDao> creditAccountDaoProvider,
      javax.inject.Provider<app.wallet.data.CreditAccountConfigsDao> creditAccountConfigsDaoProvider,
      javax.inject.Provider<app.wallet.settings.SettingsTableGateway> settingsTableGatewayProvider) {
    return new ControllerFactory(cloudDataSourceProvider, creditAccountDaoProvider, creditAccountConfigsDaoProvider, settingsTableGatewayProvider);
  }

  /**
   * Argument order follows the repository constructor: remote source, account DAO, configs DAO,
   * settings gateway. A change to that constructor has to be reflected here and in get().
   */
  public static CreditAccountRepositoryImpl newInstance(
      app.wallet.WalletRemoteDataSource cloudDataSource, wallet.creditaccount.data.CreditAccountDao creditAcountDao, app.wallet.data.CreditAccountConfigsDao creditAccountConfigsDao, app.wallet.settings.SettingsTableGateway settingsTableGateway) {
    return new CreditAccountRepositoryImpl(cloudDataSource, creditAcountDao, creditAccountConfigsDao, settingsTableGateway);
  }

  @Override
  public CreditAccountRepositoryImpl get() {
    // Providers are called in the same order as the parameters, so any work done while resolving
    // them happens remote source first and settings gateway last.
    return newInstance(cloudDataSourceProvider.get(), creditAccountDaoProvider.get(), creditAccountConfigsDaoProvider.get(), settingsTableGatewayProvider.get());
  }
}
