/*
 * Supplies GetAddressRepositoryImpl instances backed by a CloudAddressRepository. Every get()
 * resolves the provider and calls the static newInstance, a bare constructor call; callers with a
 * resolved repository can use newInstance directly.
 */
package app.repository2;

import app.address.CloudAddressRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class InteractorFactory implements Factory<GetAddressRepositoryImpl> {
    public final Provider<CloudAddressRepository> provider;

    public InteractorFactory(Provider<CloudAddressRepository> provider) {
        this.provider = provider;
    }

    @Override
    public GetAddressRepositoryImpl get() {
        return newInstance(provider.get());
    }

    public static InteractorFactory create(Provider<CloudAddressRepository> provider) {
        return new InteractorFactory(provider);
    }

    /**
     * No null check is made on the argument.
     */
    public static GetAddressRepositoryImpl newInstance(CloudAddressRepository cloudAddressRepository) {
        return new GetAddressRepositoryImpl(cloudAddressRepository);
    }
}
