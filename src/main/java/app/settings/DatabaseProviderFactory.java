/*
 * Dagger factory that creates a SettingStoreImpl around a TransportationDatabase. get() resolves
 * the database provider on every call and builds a new store each time, while newInstance() does
 * the same from a database the caller already holds.
 */
package app.settings;

import co.garriren.city.transportation.data.local.db.TransportationDatabase;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DatabaseProviderFactory implements Factory<SettingStoreImpl> {
  public final Provider<TransportationDatabase> databaseProvider;

  public DatabaseProviderFactory(Provider<TransportationDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  public static DatabaseProviderFactory of(Provider<TransportationDatabase> databaseProvider) {
    return new DatabaseProviderFactory(databaseProvider);
  }

  public static SettingStoreImpl newInstance(TransportationDatabase database) {
    return new SettingStoreImpl(database);
  }

  @Override
  public SettingStoreImpl get() {
    return newInstance(databaseProvider.get());
  }
}
