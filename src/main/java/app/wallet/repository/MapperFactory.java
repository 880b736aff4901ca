/*
 * Supplies VerificationRepositoryImpl objects built on a WalletRepository from the wallet.data
 * package. The provider is kept as given and asked for its value only inside get(), which forwards
 * it to newInstance and yields a new repository per call.
 */
package app.wallet.repository;

import dagger.internal.Factory;

public final class MapperFactory implements Factory<VerificationRepositoryImpl> {
  public final javax.inject.Provider<wallet.data.WalletRepository> dependencyProvider;

  public MapperFactory(
      javax.inject.Provider<wallet.data.WalletRepository> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static MapperFactory create(
      javax.inject.Provider<wallet.data.WalletRepository> dependencyProvider) {
    return new MapperFactory(dependencyProvider);
  }

  public static VerificationRepositoryImpl newInstance(
      wallet.data.WalletRepository dataSource) {
    return new VerificationRepositoryImpl(dataSource);
  }

  @Override
  public VerificationRepositoryImpl get() {
    return newInstance(dependencyProvider.get());
  }
}
