/*
 * Supplies a ProfileLocalDataSource constructed over the TransportationDatabase taken from the
 * database provider. Each get() builds a new data source, and provideTransportationDao does the
 * same for callers that already hold a database.
 */
package app.di.transport;

import co.garriren.city.transportation.data.local.db.TransportationDatabase;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class TransportationDaoFactory implements Factory<ProfileLocalDataSource> {
  public final Provider<TransportationDatabase> database;

  public TransportationDaoFactory(Provider<TransportationDatabase> database) {
    this.database = database;
  }

  public static TransportationDaoFactory create(Provider<TransportationDatabase> database) {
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
