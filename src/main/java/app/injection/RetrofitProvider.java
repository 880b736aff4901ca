/*
 * Dagger factory combining the OkHttpClient and the base URL String into a Retrofit instance
 * through WalletNetworkModule.createRetrofit.
 */
package app.injection;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class RetrofitProvider implements Factory<Retrofit> {
  public final WalletNetworkModule module;

  public final Provider<OkHttpClient> clientConfigProvider;

  public final Provider<String> baseUrlProvider;

  public RetrofitProvider(WalletNetworkModule module, Provider<OkHttpClient> clientConfigProvider,
      Provider<String> baseUrlProvider) {
    this.module = module;
    this.clientConfigProvider = clientConfigProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  /**
   * The client provider is read before the base URL provider, matching the argument order of
   * provideRetrofit; both are read again on every call.
   */
  @Override
  public Retrofit get() {
    return provideRetrofit(module, clientConfigProvider.get(), baseUrlProvider.get());
  }

  public static RetrofitProvider create(WalletNetworkModule module,
      Provider<OkHttpClient> clientConfigProvider, Provider<String> baseUrlProvider) {
    return new RetrofitProvider(module, clientConfigProvider, baseUrlProvider);
  }

  /**
   * A null Retrofit from createRetrofit throws NullPointerException through checkNotNull.
   */
  public static Retrofit provideRetrofit(WalletNetworkModule instance, OkHttpClient clientConfig,
      String baseUrl) {
    return Preconditions.checkNotNull(instance.createRetrofit(clientConfig, baseUrl));
  }
}
