/*
 * Supplies ScannerRepositoryImpl objects wrapped around a repository3.WalletRepository. The
 * factory keeps its provider as given and resolves it only inside get(), which hands the value to
 * newInstance and returns a newly constructed repository each time.
 */
package app.wallet.repository;

import dagger.internal.Factory;

public final class ValidatorFactory implements Factory<ScannerRepositoryImpl> {
  public final javax.inject.Provider<repository3.WalletRepository> dependencyProvider;

  public ValidatorFactory(
      javax.inject.Provider<repository3.WalletRepository> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static ValidatorFactory create(
      javax.inject.Provider<repository3.WalletRepository> dependencyProvider) {
    return new ValidatorFactory(dependencyProvider);
  }

  public static ScannerRepositoryImpl newInstance(repository3.WalletRepository dataSource) {
    return new ScannerRepositoryImpl(dataSource);
  }

  @Override
  public ScannerRepositoryImpl get() {
    return newInstance(dependencyProvider.get());
  }
}
