/*
 * Supplies ApiConfigRepositoryImpl objects that wrap an ApiConfigRepository from the
 * wallet.data.apiconfig package. The factory stores its one provider and resolves it only in
 * get(), passing the result to newInstance. As a result, every get() produces a separate
 * repository around whatever the provider returns.
 */
package app.wallet.repository;

import dagger.internal.Factory;

public final class RepositoryFactory implements Factory<ApiConfigRepositoryImpl> {
  public final javax.inject.Provider<wallet.data.apiconfig.ApiConfigRepository> dependencyProvider;

  public RepositoryFactory(
      javax.inject.Provider<wallet.data.apiconfig.ApiConfigRepository> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static RepositoryFactory create(
      javax.inject.Provider<wallet.data.apiconfig.ApiConfigRepository> dependencyProvider) {
    return new RepositoryFactory(dependencyProvider);
  }

  public static ApiConfigRepositoryImpl newInstance(
      wallet.data.apiconfig.ApiConfigRepository dataSource) {
    return new ApiConfigRepositoryImpl(dataSource);
  }

  @Override
  public ApiConfigRepositoryImpl get() {
    return newInstance(dependencyProvider.get());
  }
}
