package app.wallet.repository;

import dagger.internal.Factory;

/**
 * Supplies ScannerRepositoryImpl instances over the WalletRepository type from the scanner
 * package.
 */
public final class ValidatorFactory implements Factory<ScannerRepositoryImpl> {
  public final uy.a_2<scanner.WalletRepository> dependencyProvider;

  public ValidatorFactory(
      uy.a_2<scanner.WalletRepository> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static ValidatorFactory create(
      uy.a_2<scanner.WalletRepository> dependencyProvider) {
    return new ValidatorFactory(dependencyProvider);
  }

  public static ScannerRepositoryImpl newInstance(scanner.WalletRepository dataSource) {
    return new ScannerRepositoryImpl(dataSource);
  }

  @Override
  public ScannerRepositoryImpl get() {
    // Each call resolves the repository from the provider and returns a new ScannerRepositoryImpl.
    return newInstance(dependencyProvider.get());
  }
}
