/*
 * Builds a CloudTransportationDataSource from a TransportApi for dependency injection. The static
 * create wraps a TransportApi provider, and newInstance takes an api the caller already holds.
 */
package app.transport.cloud;

import app.remote2.TransportApi;

import dagger.internal.Factory;

public final class SessionProviderFactory implements Factory<CloudTransportationDataSource> {

    public final javax.inject.Provider<TransportApi> transportApiProvider;

    public SessionProviderFactory(javax.inject.Provider<TransportApi> transportApiProvider) {
        this.transportApiProvider = transportApiProvider;
    }

    public static SessionProviderFactory create(javax.inject.Provider<TransportApi> transportApiProvider) {
        return new SessionProviderFactory(transportApiProvider);
    }

    public static CloudTransportationDataSource newInstance(TransportApi transportApi) {
        return new CloudTransportationDataSource(transportApi);
    }

    @Override
    public CloudTransportationDataSource get() {
        // Each call asks the provider for a TransportApi and constructs a new data source around
        // it.
        return newInstance(transportApiProvider.get());
    }
}
