/*
 * Creates a ServiceRepositoryImpl around a CloudTransportationRepository. get() resolves the
 * provider and passes the result to the static newInstance, which calls the constructor. Each
 * get() yields a separate repository, and no instance is kept between calls.
 */
package app.repository2;

import app.transport.cloud.CloudTransportationRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ConverterFactory implements Factory<ServiceRepositoryImpl> {
    public final Provider<CloudTransportationRepository> provider;

    public ConverterFactory(Provider<CloudTransportationRepository> provider) {
        this.provider = provider;
    }

    @Override
    public ServiceRepositoryImpl get() {
        return newInstance(provider.get());
    }

    public static ConverterFactory create(Provider<CloudTransportationRepository> provider) {
        return new ConverterFactory(provider);
    }

    public static ServiceRepositoryImpl newInstance(CloudTransportationRepository cloudTransportationRepository) {
        return new ServiceRepositoryImpl(cloudTransportationRepository);
    }
}
