package app.wallet.injection;

import co.garriren.city.wallet.data.db.WalletModuleDatabase;

import uy.a_2;

import yx.d_2;

/**
 * Each get() fetches the database and wraps it in a new LocalContactDataSource; nothing is kept
 * between calls.
 */
public final class WalletRepositoryFactory implements d_2<LocalContactDataSource> {
  public final a_2<WalletModuleDatabase> databaseProvider;

  public WalletRepositoryFactory(a_2<WalletModuleDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public LocalContactDataSource get() {
    return newInstance(databaseProvider.get());
  }

  public static WalletRepositoryFactory create(a_2<WalletModuleDatabase> databaseProvider) {
    return new WalletRepositoryFactory(databaseProvider);
  }

  public static LocalContactDataSource newInstance(WalletModuleDatabase database) {
    return new LocalContactDataSource(database);
  }
}
