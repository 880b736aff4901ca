/*
 * The static newInstance does the same construction without a provider, for callers already
 * holding a TripLocalDataSource; get() is that call fed by provider.get().
 */
package app.repository2;

import datasource.TripLocalDataSource;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Produces a new LocalTripRepositoryImpl per get(), wrapping the local trip data source from the provider.
 */
public final class ControllerFactory implements Factory<LocalTripRepositoryImpl> {
    /**
     * This TripLocalDataSource is the datasource package type, distinct from the same-named type
     * that ParserFactory uses from app.transportation.di.
     */
    public final Provider<TripLocalDataSource> provider;

    public ControllerFactory(Provider<TripLocalDataSource> provider) {
        this.provider = provider;
    }

    @Override
    public LocalTripRepositoryImpl get() {
        return newInstance(provider.get());
    }

    public static ControllerFactory create(Provider<TripLocalDataSource> provider) {
        return new ControllerFactory(provider);
    }

    public static LocalTripRepositoryImpl newInstance(TripLocalDataSource tripStore) {
        return new LocalTripRepositoryImpl(tripStore);
    }
}
