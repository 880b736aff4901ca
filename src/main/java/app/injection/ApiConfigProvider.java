package app.injection;

import co.garriren.city.wallet.data.entity.tables.ApiConfigTableEntity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import network.ApiConfig;

/**
 * Supplies the ApiConfig derived from the stored config entity. This is the same entity that the
 * base URL provider reads.
 */
public final class ApiConfigProvider implements Factory<ApiConfig> {
  public final WalletNetworkModule module;

  public final Provider<ApiConfigTableEntity> entityProvider;

  public ApiConfigProvider(WalletNetworkModule module,
      Provider<ApiConfigTableEntity> entityProvider) {
    this.module = module;
    this.entityProvider = entityProvider;
  }

  @Override
  public ApiConfig get() {
    return provideApiConfig(module, entityProvider.get());
  }

  public static ApiConfigProvider create(WalletNetworkModule module,
      Provider<ApiConfigTableEntity> entityProvider) {
    return new ApiConfigProvider(module, entityProvider);
  }

  /**
   * Static, so a caller that already holds the module and the entity can build the config
   * directly.
   */
  public static ApiConfig provideApiConfig(WalletNetworkModule instance,
      ApiConfigTableEntity entity) {
    return Preconditions.checkNotNull(instance.apiConfig(entity));
  }
}
