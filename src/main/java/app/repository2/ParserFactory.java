/*
 * Creates a ReservationTripRepositoryImpl on each get() from the provider's TripLocalDataSource,
 * here the app.transportation.di type rather than the datasource package one used by
 * ControllerFactory. The static newInstance is the construction step alone, with no caching or
 * null check.
 */
package app.repository2;

import app.transportation.di.TripLocalDataSource;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ParserFactory implements Factory<ReservationTripRepositoryImpl> {
    public final Provider<TripLocalDataSource> provider;

    public ParserFactory(Provider<TripLocalDataSource> provider) {
        this.provider = provider;
    }

    @Override
    public ReservationTripRepositoryImpl get() {
        return newInstance(provider.get());
    }

    public static ParserFactory create(Provider<TripLocalDataSource> provider) {
        return new ParserFactory(provider);
    }

    public static ReservationTripRepositoryImpl newInstance(TripLocalDataSource tripLocalDataSource) {
        return new ReservationTripRepositoryImpl(tripLocalDataSource);
    }
}
