/*
 * Produces a SubscribeServiceRepositoryImpl that wraps a SubscribeServiceRepository. get()
 * resolves the provider at call time and hands the result to the static newInstance, a plain
 * constructor call. So each get() yields a separate wrapper, and nothing is stored besides the
 * provider.
 */
package app.repository2;

import app.factory.service.SubscribeServiceRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ServiceFactory implements Factory<SubscribeServiceRepositoryImpl> {
    public final Provider<SubscribeServiceRepository> provider;

    public ServiceFactory(Provider<SubscribeServiceRepository> provider) {
        this.provider = provider;
    }

    @Override
    public SubscribeServiceRepositoryImpl get() {
        return newInstance(provider.get());
    }

    public static ServiceFactory create(Provider<SubscribeServiceRepository> provider) {
        return new ServiceFactory(provider);
    }

    public static SubscribeServiceRepositoryImpl newInstance(SubscribeServiceRepository subscribeServiceRepository) {
        return new SubscribeServiceRepositoryImpl(subscribeServiceRepository);
    }
}
