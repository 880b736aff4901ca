package app.wallet.repository;

import dagger.internal.Factory;

/**
 * Supplies ApiClient instances over the WalletRemoteSource type from the client package.
 */
public final class ApiClientFactory implements Factory<ApiClient> {
  public final javax.inject.Provider<client.WalletRemoteSource> dependencyProvider;

  public ApiClientFactory(
      javax.inject.Provider<client.WalletRemoteSource> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static ApiClientFactory create(
      javax.inject.Provider<client.WalletRemoteSource> dependencyProvider) {
    return new ApiClientFactory(dependencyProvider);
  }

  public static ApiClient newInstance(client.WalletRemoteSource dataSource) {
    return new ApiClient(dataSource);
  }

  @Override
  public ApiClient get() {
    // Each call resolves the remote source and constructs a new ApiClient around it.
    return newInstance(dependencyProvider.get());
  }
}
