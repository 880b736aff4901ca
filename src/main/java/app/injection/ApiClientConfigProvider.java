/*
 * Dagger factory for the OkHttpClient: each get() reads the CertificatePinner and Context
 * providers and passes both to WalletNetworkModule.buildOkHttpClient.
 */
package app.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.CertificatePinner;

/**
 * Combines the CertificatePinner with a Context into the client config that the Retrofit provider
 * consumes.
 */
public final class ApiClientConfigProvider implements Factory<OkHttpClient> {
  public final WalletNetworkModule module;

  public final Provider<CertificatePinner> configProvider;

  public final Provider<Context> contextProvider;

  public ApiClientConfigProvider(WalletNetworkModule module, Provider<CertificatePinner> configProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Nothing is cached here; every call reads both providers again and runs buildOkHttpClient again
   * with whatever they return.
   */
  @Override
  public OkHttpClient get() {
    return provideApiClientConfig(module, configProvider.get(), contextProvider.get());
  }

  public static ApiClientConfigProvider create(WalletNetworkModule module,
      Provider<CertificatePinner> configProvider, Provider<Context> contextProvider) {
    return new ApiClientConfigProvider(module, configProvider, contextProvider);
  }

  /**
   * Arguments reach the module in the order pinner, then context; a null client from
   * buildOkHttpClient throws NullPointerException through checkNotNull.
   */
  public static OkHttpClient provideApiClientConfig(WalletNetworkModule instance,
      CertificatePinner config, Context context) {
    return Preconditions.checkNotNull(instance.buildOkHttpClient(config, context));
  }
}
