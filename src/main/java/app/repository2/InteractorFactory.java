package app.repository2;

import app.address.CloudAddressRepository;

import uy.a_2;

import yx.d_2;

/**
 * Produces a new GetAddressRepositoryImpl per get(), wrapping the CloudAddressRepository from the
 * provider.
 */
public final class InteractorFactory implements d_2<GetAddressRepositoryImpl> {
    public final a_2<CloudAddressRepository> provider;

    public InteractorFactory(a_2<CloudAddressRepository> provider) {
        this.provider = provider;
    }

    @Override
    public GetAddressRepositoryImpl get() {
        return newInstance(provider.get());
    }

    public static InteractorFactory create(a_2<CloudAddressRepository> provider) {
        return new InteractorFactory(provider);
    }

    /**
     * Static path for callers that already hold the repository.
     */
    public static GetAddressRepositoryImpl newInstance(CloudAddressRepository cloudAddressRepository) {
        return new GetAddressRepositoryImpl(cloudAddressRepository);
    }
}
