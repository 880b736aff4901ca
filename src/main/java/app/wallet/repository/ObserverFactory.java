/*
 * Supplies LanguageRepositoryImpl objects, each wrapping the WalletDataSource resolved from one
 * provider. Nothing is resolved at construction. Every get() call fetches the source and passes it
 * through newInstance, which can also build a repository directly from a source already in hand.
 */
package app.wallet.repository;

import dagger.internal.Factory;

public final class ObserverFactory implements Factory<LanguageRepositoryImpl> {
  public final javax.inject.Provider<app.factory.repository.WalletDataSource> dependencyProvider;

  public ObserverFactory(
      javax.inject.Provider<app.factory.repository.WalletDataSource> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static ObserverFactory create(
      javax.inject.Provider<app.factory.repository.WalletDataSource> dependencyProvider) {
    return new ObserverFactory(dependencyProvider);
  }

  public static LanguageRepositoryImpl newInstance(app.factory.repository.WalletDataSource dataSource) {
    return new LanguageRepositoryImpl(dataSource);
  }

  @Override
  public LanguageRepositoryImpl get() {
    return newInstance(dependencyProvider.get());
  }
}
