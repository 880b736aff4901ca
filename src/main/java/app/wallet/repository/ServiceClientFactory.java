/*
 * Supplies CreditAccountConfigRepositoryImpl objects backed by a CreditAccountConfigsDao, the same
 * DAO type that ControllerFactory passes to the credit account repository. The provider is
 * resolved only inside get(), which builds a new repository through newInstance on each call.
 * newInstance can also be called directly with a DAO already in hand.
 */
package app.wallet.repository;

import dagger.internal.Factory;

public final class ServiceClientFactory implements Factory<CreditAccountConfigRepositoryImpl> {
  public final javax.inject.Provider<app.wallet.data.CreditAccountConfigsDao> dependencyProvider;

  public ServiceClientFactory(
      javax.inject.Provider<app.wallet.data.CreditAccountConfigsDao> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static ServiceClientFactory create(
      javax.inject.Provider<app.wallet.data.CreditAccountConfigsDao> dependencyProvider) {
    return new ServiceClientFactory(dependencyProvider);
  }

  public static CreditAccountConfigRepositoryImpl newInstance(
      app.wallet.data.CreditAccountConfigsDao dataSource) {
    return new CreditAccountConfigRepositoryImpl(dataSource);
  }

  @Override
  public CreditAccountConfigRepositoryImpl get() {
    return newInstance(dependencyProvider.get());
  }
}
