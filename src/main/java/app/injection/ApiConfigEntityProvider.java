/*
 * Dagger factory that loads the ApiConfigTableEntity from WalletModuleDatabase through
 * WalletNetworkModule.loadApiConfig; the base URL factory and the CertificatePinner factory both
 * take this entity.
 */
package app.injection;

import co.garriren.city.wallet.data.db.WalletModuleDatabase;
import co.garriren.city.wallet.data.entity.tables.ApiConfigTableEntity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApiConfigEntityProvider implements Factory<ApiConfigTableEntity> {
  public final WalletNetworkModule module;

  public final Provider<WalletModuleDatabase> databaseProvider;

  public ApiConfigEntityProvider(WalletNetworkModule module,
      Provider<WalletModuleDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  /**
   * Each call obtains the database from databaseProvider and runs loadApiConfig again, with no
   * caching in this class.
   */
  @Override
  public ApiConfigTableEntity get() {
    return provideApiConfigEntity(module, databaseProvider.get());
  }

  public static ApiConfigEntityProvider create(WalletNetworkModule module,
      Provider<WalletModuleDatabase> databaseProvider) {
    return new ApiConfigEntityProvider(module, databaseProvider);
  }

  /**
   * A null result from loadApiConfig throws NullPointerException, so the downstream factories
   * never see a null entity.
   */
  public static ApiConfigTableEntity provideApiConfigEntity(WalletNetworkModule instance,
      WalletModuleDatabase database) {
    return Preconditions.checkNotNull(instance.loadApiConfig(database));
  }
}
