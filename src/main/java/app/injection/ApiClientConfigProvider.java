package app.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import network.ApiClientConfig;
import network.ApiConfig;

/**
 * Combines the ApiConfig with a Context into the client config that the Retrofit provider
 * consumes.
 */
public final class ApiClientConfigProvider implements Factory<ApiClientConfig> {
  public final WalletNetworkModule module;

  public final Provider<ApiConfig> configProvider;

  public final Provider<Context> contextProvider;

  public ApiClientConfigProvider(WalletNetworkModule module, Provider<ApiConfig> configProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ApiClientConfig get() {
    // Both dependencies are resolved again on every get(). The config is resolved before the
    // context, matching the parameter order.
    return provideApiClientConfig(module, configProvider.get(), contextProvider.get());
  }

  public static ApiClientConfigProvider create(WalletNetworkModule module,
      Provider<ApiConfig> configProvider, Provider<Context> contextProvider) {
    return new ApiClientConfigProvider(module, configProvider, contextProvider);
  }

  /**
   * Static, so a caller that already holds the config and a context can build the client config
   * directly.
   */
  public static ApiClientConfig provideApiClientConfig(WalletNetworkModule instance,
      ApiConfig config, Context context) {
    return Preconditions.checkNotNull(instance.apiClientConfig(config, context));
  }
}
