package app.repository2;

import app.transportation.di2.TripStore;

import uy.a_2;

import yx.d_2;

/**
 * Produces a new TripRepositoryImpl2 per get(), wrapping the TripStore from the provider.
 */
public final class ControllerFactory implements d_2<TripRepositoryImpl2> {
    public final a_2<TripStore> provider;

    public ControllerFactory(a_2<TripStore> provider) {
        this.provider = provider;
    }

    @Override
    public TripRepositoryImpl2 get() {
        return newInstance(provider.get());
    }

    public static ControllerFactory create(a_2<TripStore> provider) {
        return new ControllerFactory(provider);
    }

    /**
     * Static path for callers that already hold the store.
     */
    public static TripRepositoryImpl2 newInstance(TripStore tripStore) {
        return new TripRepositoryImpl2(tripStore);
    }
}
