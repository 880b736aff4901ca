package app.transportation.di;

import co.garriren.city.transportation.data.local.db.TransportationDatabase;

import yx.d_2;

/**
 * Produces TripLocalDataSource objects backed by a TransportationDatabase.
 */
public final class TransportationRepositoryFactory implements d_2<TripLocalDataSource> {
  public final uy.a_2<TransportationDatabase> databaseProvider;

  public TransportationRepositoryFactory(uy.a_2<TransportationDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  public static TransportationRepositoryFactory create(
      uy.a_2<TransportationDatabase> databaseProvider) {
    return new TransportationRepositoryFactory(databaseProvider);
  }

  public static TripLocalDataSource newInstance(TransportationDatabase database) {
    return new TripLocalDataSource(database);
  }

  @Override
  public TripLocalDataSource get() {
    // Each call builds a new TripLocalDataSource, using whatever database the provider returns at
    // call time rather than at construction.
    return newInstance(databaseProvider.get());
  }
}
