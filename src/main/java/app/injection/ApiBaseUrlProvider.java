/*
 * Dagger factory that turns the stored API config entity into the base URL String through
 * WalletNetworkModule.buildBaseUrl; RetrofitProvider takes that String together with the HTTP
 * client.
 */
package app.injection;

import co.garriren.city.wallet.data.entity.tables.ApiConfigTableEntity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApiBaseUrlProvider implements Factory<String> {
  public final WalletNetworkModule module;

  public final Provider<ApiConfigTableEntity> entityProvider;

  public ApiBaseUrlProvider(WalletNetworkModule module,
      Provider<ApiConfigTableEntity> entityProvider) {
    this.module = module;
    this.entityProvider = entityProvider;
  }

  @Override
  public String get() {
    return provideBaseUrl(module, entityProvider.get());
  }

  public static ApiBaseUrlProvider create(WalletNetworkModule module,
      Provider<ApiConfigTableEntity> entityProvider) {
    return new ApiBaseUrlProvider(module, entityProvider);
  }

  /**
   * If buildBaseUrl returns null, checkNotNull throws NullPointerException here, so consumers
   * never receive a null URL.
   */
  public static String provideBaseUrl(WalletNetworkModule instance, ApiConfigTableEntity entity) {
    return Preconditions.checkNotNull(instance.buildBaseUrl(entity));
  }
}
