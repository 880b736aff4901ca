/*
 * Creates a TripRepositoryImpl per get() from the CloudTripDataSourceHolder the provider returns,
 * by way of the static newInstance. The provider is resolved at call time, not at construction, so
 * building this factory triggers no lookups.
 */
package app.repository2;

import app.session.CloudTripDataSourceHolder;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ManagerFactory implements Factory<TripRepositoryImpl> {
    public final Provider<CloudTripDataSourceHolder> provider;

    public ManagerFactory(Provider<CloudTripDataSourceHolder> provider) {
        this.provider = provider;
    }

    @Override
    public TripRepositoryImpl get() {
        return newInstance(provider.get());
    }

    public static ManagerFactory create(Provider<CloudTripDataSourceHolder> provider) {
        return new ManagerFactory(provider);
    }

    public static TripRepositoryImpl newInstance(CloudTripDataSourceHolder cloudTripDataSourceHolder) {
        return new TripRepositoryImpl(cloudTripDataSourceHolder);
    }
}
