/*
 * Supplies TransactionRepositoryImpl objects over a WalletRepository from the injection repository
 * package. Wiring through create or the constructor just keeps the provider. Each get() resolves
 * it and builds a new repository via newInstance, which can also be called directly with a source
 * already in hand.
 */
package app.wallet.repository;

import dagger.internal.Factory;

public final class LocalStoreFactory implements Factory<TransactionRepositoryImpl> {
  public final javax.inject.Provider<app.injection.repository.WalletRepository> dependencyProvider;

  public LocalStoreFactory(
      javax.inject.Provider<app.injection.repository.WalletRepository> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static LocalStoreFactory create(
      javax.inject.Provider<app.injection.repository.WalletRepository> dependencyProvider) {
    return new LocalStoreFactory(dependencyProvider);
  }

  public static TransactionRepositoryImpl newInstance(
      app.injection.repository.WalletRepository dataSource) {
    return new TransactionRepositoryImpl(dataSource);
  }

  @Override
  public TransactionRepositoryImpl get() {
    return newInstance(dependencyProvider.get());
  }
}
