package app.repository2;

import app.factory.service.SubscribeServiceRepository;

import uy.a_2;

import yx.d_2;

/**
 * Produces a new SubscribeServiceRepositoryImpl per get(), wrapping the SubscribeServiceRepository
 * the provider returns at that moment.
 */
public final class ServiceFactory implements d_2<SubscribeServiceRepositoryImpl> {
    public final a_2<SubscribeServiceRepository> provider;

    public ServiceFactory(a_2<SubscribeServiceRepository> provider) {
        this.provider = provider;
    }

    @Override
    public SubscribeServiceRepositoryImpl get() {
        return newInstance(provider.get());
    }

    public static ServiceFactory create(a_2<SubscribeServiceRepository> provider) {
        return new ServiceFactory(provider);
    }

    /**
     * Static path for callers that already hold the repository.
     */
    public static SubscribeServiceRepositoryImpl newInstance(SubscribeServiceRepository subscribeServiceRepository) {
        return new SubscribeServiceRepositoryImpl(subscribeServiceRepository);
    }
}
