/*
 * Works as a Dagger factory for TransportApi, not as a module. get() resolves a Retrofit from the
 * provider and passes it, with NetworkModule, to provideRepository, which asks the module's
 * provideApiWebService for the service.
 */
package app.di.modules;

import app.remote2.TransportApi;

import retrofit2.Retrofit;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryModule implements Factory<TransportApi> {
    public final NetworkModule module;
    /**
     * Resolved afresh on every get() call, before the module builds the service.
     */
    public final Provider<Retrofit> provider;

    public RepositoryModule(NetworkModule module, Provider<Retrofit> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public TransportApi get() {
        return provideRepository(module, provider.get());
    }

    public static RepositoryModule create(NetworkModule module, Provider<Retrofit> provider) {
        return new RepositoryModule(module, provider);
    }

    public static TransportApi provideRepository(NetworkModule module, Retrofit retrofit) {
        // rejects a null result from the module
        return Preconditions.checkNotNullFromProvides(module.provideApiWebService(retrofit));
    }
}
