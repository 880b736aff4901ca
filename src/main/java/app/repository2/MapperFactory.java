package app.repository2;

import app.trips.remote.PastTripCloudHolder;

import uy.a_2;

import yx.d_2;

/**
 * Produces a new PreviousTasksRepositoryImpl per get(), wrapping the PastTripCloudHolder from the
 * provider.
 */
public final class MapperFactory implements d_2<PreviousTasksRepositoryImpl> {
    public final a_2<PastTripCloudHolder> provider;

    public MapperFactory(a_2<PastTripCloudHolder> provider) {
        this.provider = provider;
    }

    @Override
    public PreviousTasksRepositoryImpl get() {
        return newInstance(provider.get());
    }

    public static MapperFactory create(a_2<PastTripCloudHolder> provider) {
        return new MapperFactory(provider);
    }

    /**
     * Static path for callers that already hold the holder.
     */
    public static PreviousTasksRepositoryImpl newInstance(PastTripCloudHolder pastTripCloudHolder) {
        return new PreviousTasksRepositoryImpl(pastTripCloudHolder);
    }
}
