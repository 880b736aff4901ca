package app.di.transport;

import co.garriren.city.transportation.data.local.db.TransportationDatabase;

import uy.a_2;

import yx.d_2;

/**
 * Builds a new ProfileLocalDataSource over the provided TransportationDatabase on every get()
 * call.
 */
public final class TransportationDaoFactory implements d_2<ProfileLocalDataSource> {
  public final a_2<TransportationDatabase> database;

  public TransportationDaoFactory(a_2<TransportationDatabase> database) {
    this.database = database;
  }

  public static TransportationDaoFactory create(a_2<TransportationDatabase> database) {
    return new TransportationDaoFactory(database);
  }

  public static ProfileLocalDataSource provideTransportationDao(TransportationDatabase database) {
    return new ProfileLocalDataSource(database);
  }

  @Override
  public ProfileLocalDataSource get() {
    return provideTransportationDao(database.get());
  }
}
