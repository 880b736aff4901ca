/*
 * Dagger factory that wraps a TaskCloudDataSource from its provider in a new PastTripCloudHolder.
 */
package app.trips.remote;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SecondaryProviderFactory implements Factory<PastTripCloudHolder> {
    public final Provider<TaskCloudDataSource> provider;

    public SecondaryProviderFactory(Provider<TaskCloudDataSource> provider) {
        this.provider = provider;
    }

    public static SecondaryProviderFactory create(Provider<TaskCloudDataSource> provider) {
        return new SecondaryProviderFactory(provider);
    }

    public static PastTripCloudHolder newInstance(TaskCloudDataSource cloudPastTripDataSource) {
        return new PastTripCloudHolder(cloudPastTripDataSource);
    }

    @Override
    public PastTripCloudHolder get() {
        // Each call asks the provider again, so whether holders share one data source depends only
        // on how that provider is scoped.
        return newInstance(provider.get());
    }
}
