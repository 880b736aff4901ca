/*
 * Builds a CloudTransportationRepository for injection by first pulling a
 * CloudTransportationDataSource from the stored provider.
 */
package app.transport.cloud;

import dagger.internal.Factory;

public final class SessionStateFactory implements Factory<CloudTransportationRepository> {

    public final javax.inject.Provider<CloudTransportationDataSource> sourceProvider;

    public SessionStateFactory(javax.inject.Provider<CloudTransportationDataSource> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static SessionStateFactory create(javax.inject.Provider<CloudTransportationDataSource> sourceProvider) {
        return new SessionStateFactory(sourceProvider);
    }

    public static CloudTransportationRepository newInstance(CloudTransportationDataSource source) {
        return new CloudTransportationRepository(source);
    }

    @Override
    public CloudTransportationRepository get() {
        // Each call constructs a new repository. Whether the source is shared depends on how its
        // provider is bound.
        return newInstance(sourceProvider.get());
    }
}
