package app.settings;

import co.garriren.city.transportation.data.local.db.TransportationDatabase;

import uy.a_2;

import yx.d_2;

public final class DatabaseProviderFactory implements d_2<SettingStoreImpl> {
  public final a_2<TransportationDatabase> databaseProvider;

  public DatabaseProviderFactory(a_2<TransportationDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  public static DatabaseProviderFactory of(a_2<TransportationDatabase> databaseProvider) {
    return new DatabaseProviderFactory(databaseProvider);
  }

  public static SettingStoreImpl newInstance(TransportationDatabase database) {
    return new SettingStoreImpl(database);
  }

  @Override
  public SettingStoreImpl get() {
    // The database is taken from the provider on each call, not at construction, so every get()
    // builds a new SettingStoreImpl.
    return newInstance(databaseProvider.get());
  }
}
