/*
 * Supplies TripLocalDataSource objects, each built around the TransportationDatabase obtained from
 * a single provider. create only wraps the provider, and every get() call resolves it and
 * constructs a new data source through newInstance.
 */
package app.transportation.di;

import co.garriren.city.transportation.data.local.db.TransportationDatabase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TransportationRepositoryFactory implements Factory<TripLocalDataSource> {
  public final Provider<TransportationDatabase> databaseProvider;

  public TransportationRepositoryFactory(Provider<TransportationDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  public static TransportationRepositoryFactory create(
      Provider<TransportationDatabase> databaseProvider) {
    return new TransportationRepositoryFactory(databaseProvider);
  }

  public static TripLocalDataSource newInstance(TransportationDatabase database) {
    return new TripLocalDataSource(database);
  }

  @Override
  public TripLocalDataSource get() {
    // The database is fetched each time get() runs, not when the factory is constructed.
    return newInstance(databaseProvider.get());
  }
}
