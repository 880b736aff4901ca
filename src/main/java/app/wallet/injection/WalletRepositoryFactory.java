/*
 * Supplies LocalContactDataSource objects for Dagger, each built around a WalletModuleDatabase
 * taken from the provider stored at construction. get() reads the provider on every call and hands
 * the database to newInstance(); create() only wraps the constructor.
 */
package app.wallet.injection;

import co.garriren.city.wallet.data.db.WalletModuleDatabase;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class WalletRepositoryFactory implements Factory<LocalContactDataSource> {
  public final Provider<WalletModuleDatabase> databaseProvider;

  public WalletRepositoryFactory(Provider<WalletModuleDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public LocalContactDataSource get() {
    return newInstance(databaseProvider.get());
  }

  public static WalletRepositoryFactory create(Provider<WalletModuleDatabase> databaseProvider) {
    return new WalletRepositoryFactory(databaseProvider);
  }

  public static LocalContactDataSource newInstance(WalletModuleDatabase database) {
    return new LocalContactDataSource(database);
  }
}
