package app.repository2;

import app.transportation.di2.TripStore;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Produces a new TripRepositoryImpl2 per get(), wrapping the TripStore from the provider.
 */
public final class ControllerFactory implements Factory<TripRepositoryImpl2> {
    public final Provider<TripStore> provider;

    public ControllerFactory(Provider<TripStore> provider) {
        this.provider = provider;
    }

    @Override
    public TripRepositoryImpl2 get() {
        return newInstance(provider.get());
    }

    public static ControllerFactory create(Provider<TripStore> provider) {
        return new ControllerFactory(provider);
    }

    /**
     * Static path for callers that already hold the store.
     */
    public static TripRepositoryImpl2 newInstance(TripStore tripStore) {
        return new TripRepositoryImpl2(tripStore);
    }
}
