/*
 * Dagger factory that builds a TripLocalDataSource over a TransportationDatabase. create() wraps a
 * database provider, and get() pulls the database from that provider on each call and passes it to
 * newInstance.
 */
package app.transportation.di2;

import co.garriren.city.transportation.data.local.db.TransportationDatabase;

import dagger.internal.Factory;
import datasource.TripLocalDataSource;
import javax.inject.Provider;

public final class RepositoryFactory implements Factory<TripLocalDataSource> {
    public final Provider<TransportationDatabase> databaseProvider;

    public RepositoryFactory(Provider<TransportationDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static RepositoryFactory create(Provider<TransportationDatabase> databaseProvider) {
        return new RepositoryFactory(databaseProvider);
    }

    /**
     * Lets callers that already hold a database skip the provider; the argument goes into the
     * constructor unchecked.
     */
    public static TripLocalDataSource newInstance(TransportationDatabase db) {
        return new TripLocalDataSource(db);
    }

    /**
     * Builds a new TripLocalDataSource on every call; nothing is cached here.
     */
    @Override
    public TripLocalDataSource get() {
        // The database is fetched at call time, so whether instances share it depends on the
        // provider's own scope.
        return newInstance(databaseProvider.get());
    }
}
