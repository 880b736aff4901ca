package app.repository2;

import app.transportation.di.TripLocalDataSource;

import uy.a_2;

import yx.d_2;

/**
 * Produces a new ReservationTripRepositoryImpl per get(), wrapping the TripLocalDataSource from
 * the provider.
 */
public final class ParserFactory implements d_2<ReservationTripRepositoryImpl> {
    public final a_2<TripLocalDataSource> provider;

    public ParserFactory(a_2<TripLocalDataSource> provider) {
        this.provider = provider;
    }

    @Override
    public ReservationTripRepositoryImpl get() {
        return newInstance(provider.get());
    }

    public static ParserFactory create(a_2<TripLocalDataSource> provider) {
        return new ParserFactory(provider);
    }

    /**
     * Static path for callers that already hold the data source.
     */
    public static ReservationTripRepositoryImpl newInstance(TripLocalDataSource tripLocalDataSource) {
        return new ReservationTripRepositoryImpl(tripLocalDataSource);
    }
}
