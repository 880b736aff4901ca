/*
 * Dagger factory that builds a TaskCloudDataSource around a TransportApi. get() asks the provider
 * for a TransportApi on each call and hands it to newInstance, so this factory caches nothing
 * itself.
 */
package app.trips.remote;

import app.remote2.TransportApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProviderFactory implements Factory<TaskCloudDataSource> {
    public final Provider<TransportApi> provider;

    public ProviderFactory(Provider<TransportApi> provider) {
        this.provider = provider;
    }

    public static ProviderFactory create(Provider<TransportApi> provider) {
        return new ProviderFactory(provider);
    }

    public static TaskCloudDataSource newInstance(TransportApi transportApi) {
        return new TaskCloudDataSource(transportApi);
    }

    @Override
    public TaskCloudDataSource get() {
        return newInstance(provider.get());
    }
}
