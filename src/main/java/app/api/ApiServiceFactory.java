/*
 * Supplies WalletRemoteDataSource objects to the injector: each get() asks the WalletApi provider
 * for an instance and passes it to newInstance, which wraps it in a new data source.
 */
package app.api;

import app.wallet.api.WalletApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ApiServiceFactory implements Factory<WalletRemoteDataSource> {
  public final Provider<WalletApi> provider;

  public ApiServiceFactory(Provider<WalletApi> provider) {
    this.provider = provider;
  }

  @Override
  public WalletRemoteDataSource get() {
    return newInstance(provider.get());
  }

  public static ApiServiceFactory create(Provider<WalletApi> provider) {
    return new ApiServiceFactory(provider);
  }

  public static WalletRemoteDataSource newInstance(WalletApi provider) {
    return new WalletRemoteDataSource(provider);
  }
}
