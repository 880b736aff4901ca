package favourites;

import co.garriren.city.transportation.data.local.db.TransportationDatabase;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class TransportationDaoFactory implements Factory<FavouritesStore> {
    public final Provider<TransportationDatabase> databaseProvider;

    public TransportationDaoFactory(Provider<TransportationDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static TransportationDaoFactory create(Provider<TransportationDatabase> databaseProvider) {
        return new TransportationDaoFactory(databaseProvider);
    }

    public static FavouritesStore newInstance(TransportationDatabase database) {
        return new FavouritesStore(database);
    }

    @Override
    public FavouritesStore get() {
        return newInstance(databaseProvider.get());
    }
}
