/*
 * Builds a PreviousTasksRepositoryImpl from a PastTripCloudHolder. get() resolves the holder and
 * passes it to the static newInstance, which simply constructs the repository. Each call makes a
 * new instance, and no argument is checked for null.
 */
package app.repository2;

import app.trips.remote.PastTripCloudHolder;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class MapperFactory implements Factory<PreviousTasksRepositoryImpl> {
    public final Provider<PastTripCloudHolder> provider;

    public MapperFactory(Provider<PastTripCloudHolder> provider) {
        this.provider = provider;
    }

    @Override
    public PreviousTasksRepositoryImpl get() {
        return newInstance(provider.get());
    }

    public static MapperFactory create(Provider<PastTripCloudHolder> provider) {
        return new MapperFactory(provider);
    }

    public static PreviousTasksRepositoryImpl newInstance(PastTripCloudHolder pastTripCloudHolder) {
        return new PreviousTasksRepositoryImpl(pastTripCloudHolder);
    }
}
