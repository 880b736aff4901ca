/*
 * Supplies SendBalanceRepositoryImpl objects wrapped around a di.WalletRepository. The provider
 * stays unresolved until get(), which fetches the source and delegates to newInstance. A new
 * repository is built on each call, and newInstance can also be used on its own with a ready
 * source.
 */
package app.wallet.repository;

import dagger.internal.Factory;

public final class ReaderFactory implements Factory<SendBalanceRepositoryImpl> {
  public final javax.inject.Provider<di.WalletRepository> dependencyProvider;

  public ReaderFactory(javax.inject.Provider<di.WalletRepository> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static ReaderFactory create(
      javax.inject.Provider<di.WalletRepository> dependencyProvider) {
    return new ReaderFactory(dependencyProvider);
  }

  public static SendBalanceRepositoryImpl newInstance(
      di.WalletRepository dataSource) {
    return new SendBalanceRepositoryImpl(dataSource);
  }

  @Override
  public SendBalanceRepositoryImpl get() {
    return newInstance(dependencyProvider.get());
  }
}
