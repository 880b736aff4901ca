package app.transportation.di2;

import co.garriren.city.transportation.data.local.db.TransportationDatabase;

import factories.Factory;
import providers.Provider;

public final class RepositoryFactory implements Factory<TripStore> {
    /**
     * Asked again on every get(), so whether stores share a database depends on this provider.
     */
    public final Provider<TransportationDatabase> databaseProvider;

    public RepositoryFactory(Provider<TransportationDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static RepositoryFactory create(Provider<TransportationDatabase> databaseProvider) {
        return new RepositoryFactory(databaseProvider);
    }

    /**
     * Builds a store from a given database without going through a provider.
     */
    public static TripStore newInstance(TransportationDatabase db) {
        return new TripStore(db);
    }

    /**
     * Builds a new TripStore on every call; nothing is cached here.
     */
    @Override
    public TripStore get() {
        return newInstance(databaseProvider.get());
    }
}
