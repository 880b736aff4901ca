package app.wallet.repository;

import yx.d_2;

/**
 * Supplies SendBalanceRepositoryImpl instances over the WalletRepository type from the app.remote
 * package.
 */
public final class ReaderFactory implements d_2<SendBalanceRepositoryImpl> {
  public final uy.a_2<app.remote.WalletRepository> dependencyProvider;

  public ReaderFactory(uy.a_2<app.remote.WalletRepository> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static ReaderFactory create(
      uy.a_2<app.remote.WalletRepository> dependencyProvider) {
    return new ReaderFactory(dependencyProvider);
  }

  public static SendBalanceRepositoryImpl newInstance(
      app.remote.WalletRepository dataSource) {
    return new SendBalanceRepositoryImpl(dataSource);
  }

  @Override
  public SendBalanceRepositoryImpl get() {
    // The data source is looked up on every call, and each call yields a new
    // SendBalanceRepositoryImpl.
    return newInstance(dependencyProvider.get());
  }
}
