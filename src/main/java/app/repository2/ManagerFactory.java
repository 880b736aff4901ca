package app.repository2;

import app.session.CloudTripDataSourceHolder;

import uy.a_2;

import yx.d_2;

/**
 * Produces a new TripRepositoryImpl per get(), wrapping the CloudTripDataSourceHolder from the
 * provider.
 */
public final class ManagerFactory implements d_2<TripRepositoryImpl> {
    public final a_2<CloudTripDataSourceHolder> provider;

    public ManagerFactory(a_2<CloudTripDataSourceHolder> provider) {
        this.provider = provider;
    }

    @Override
    public TripRepositoryImpl get() {
        return newInstance(provider.get());
    }

    public static ManagerFactory create(a_2<CloudTripDataSourceHolder> provider) {
        return new ManagerFactory(provider);
    }

    /**
     * Static path for callers that already hold the holder.
     */
    public static TripRepositoryImpl newInstance(CloudTripDataSourceHolder cloudTripDataSourceHolder) {
        return new TripRepositoryImpl(cloudTripDataSourceHolder);
    }
}
