/*
 * Last step of the network chain: turns a Retrofit instance into the WalletApi interface through
 * WalletNetworkModule.createApiService.
 */
package app.injection;

import app.wallet.api.WalletApi;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApiServiceProvider implements Factory<WalletApi> {
  public final WalletNetworkModule module;

  public final Provider<Retrofit> retrofitProvider;

  public ApiServiceProvider(WalletNetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Each call asks retrofitProvider for a Retrofit and runs createApiService again; nothing is
   * cached here.
   */
  @Override
  public WalletApi get() {
    return provideApiService(module, retrofitProvider.get());
  }

  public static ApiServiceProvider create(WalletNetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiServiceProvider(module, retrofitProvider);
  }

  /**
   * A null service from the module throws NullPointerException.
   */
  public static WalletApi provideApiService(WalletNetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.createApiService(retrofit));
  }
}
