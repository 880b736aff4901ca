package app.repository2;

import datasource.TripLocalDataSource;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Produces a new TripRepositoryImpl2 per get(), wrapping the local trip data source from the provider.
 */
public final class ControllerFactory implements Factory<TripRepositoryImpl2> {
    public final Provider<TripLocalDataSource> provider;

    public ControllerFactory(Provider<TripLocalDataSource> provider) {
        this.provider = provider;
    }

    @Override
    public TripRepositoryImpl2 get() {
        return newInstance(provider.get());
    }

    public static ControllerFactory create(Provider<TripLocalDataSource> provider) {
        return new ControllerFactory(provider);
    }

    /**
     * Static path for callers that already hold the store.
     */
    public static TripRepositoryImpl2 newInstance(TripLocalDataSource tripStore) {
        return new TripRepositoryImpl2(tripStore);
    }
}
