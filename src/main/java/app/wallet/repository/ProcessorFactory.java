/*
 * Supplies PasswordRepositoryImpl objects over a WalletRemoteDataSource from the api package. The
 * constructor only stores the provider, and each get() resolves it and hands the value to
 * newInstance, so every call returns a newly constructed repository.
 */
package app.wallet.repository;

import dagger.internal.Factory;

public final class ProcessorFactory implements Factory<PasswordRepositoryImpl> {
  public final javax.inject.Provider<app.api.WalletRemoteDataSource> dependencyProvider;

  public ProcessorFactory(
      javax.inject.Provider<app.api.WalletRemoteDataSource> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static ProcessorFactory create(
      javax.inject.Provider<app.api.WalletRemoteDataSource> dependencyProvider) {
    return new ProcessorFactory(dependencyProvider);
  }

  public static PasswordRepositoryImpl newInstance(
      app.api.WalletRemoteDataSource dataSource) {
    return new PasswordRepositoryImpl(dataSource);
  }

  @Override
  public PasswordRepositoryImpl get() {
    return newInstance(dependencyProvider.get());
  }
}
