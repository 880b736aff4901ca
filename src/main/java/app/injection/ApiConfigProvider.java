/*
 * Dagger factory wrapping WalletNetworkModule.buildCertificatePinner; its output feeds
 * ApiClientConfigProvider, which builds the OkHttpClient from it.
 */
package app.injection;

import co.garriren.city.wallet.data.entity.tables.ApiConfigTableEntity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.CertificatePinner;

/**
 * Supplies the CertificatePinner derived from the stored config entity. This is the same entity that the
 * base URL provider reads.
 */
public final class ApiConfigProvider implements Factory<CertificatePinner> {
  public final WalletNetworkModule module;

  public final Provider<ApiConfigTableEntity> entityProvider;

  public ApiConfigProvider(WalletNetworkModule module,
      Provider<ApiConfigTableEntity> entityProvider) {
    this.module = module;
    this.entityProvider = entityProvider;
  }

  /**
   * The entity is requested from entityProvider on each call, separately from the base URL
   * factory's own request, so the two agree only as far as that provider returns consistent data.
   */
  @Override
  public CertificatePinner get() {
    return provideApiConfig(module, entityProvider.get());
  }

  public static ApiConfigProvider create(WalletNetworkModule module,
      Provider<ApiConfigTableEntity> entityProvider) {
    return new ApiConfigProvider(module, entityProvider);
  }

  /**
   * A null pinner from the module throws NullPointerException through checkNotNull.
   */
  public static CertificatePinner provideApiConfig(WalletNetworkModule instance,
      ApiConfigTableEntity entity) {
    return Preconditions.checkNotNull(instance.buildCertificatePinner(entity));
  }
}
