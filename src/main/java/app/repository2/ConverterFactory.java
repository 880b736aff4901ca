package app.repository2;

import app.transport.cloud.CloudTransportationRepository;

import uy.a_2;

import yx.d_2;

/**
 * Produces a new ServiceRepositoryImpl per get(), wrapping the CloudTransportationRepository the
 * provider returns at that moment.
 */
public final class ConverterFactory implements d_2<ServiceRepositoryImpl> {
    public final a_2<CloudTransportationRepository> provider;

    public ConverterFactory(a_2<CloudTransportationRepository> provider) {
        this.provider = provider;
    }

    @Override
    public ServiceRepositoryImpl get() {
        return newInstance(provider.get());
    }

    public static ConverterFactory create(a_2<CloudTransportationRepository> provider) {
        return new ConverterFactory(provider);
    }

    /**
     * Static path for callers that already hold the repository.
     */
    public static ServiceRepositoryImpl newInstance(CloudTransportationRepository cloudTransportationRepository) {
        return new ServiceRepositoryImpl(cloudTransportationRepository);
    }
}
