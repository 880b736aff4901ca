package app.di.modules;

import app.remote2.TransportApi;

import retrofit2.Retrofit;

import uy.a_2;

import yx.d_2;
import yx.h_2;

/**
 * Produces TransportApi from the module's provideApiWebService, passing in the Retrofit pulled
 * from the provider on each get().
 */
public final class RepositoryModule implements d_2<TransportApi> {
    public final NetworkModule module;
    public final a_2<Retrofit> provider;

    public RepositoryModule(NetworkModule module, a_2<Retrofit> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public TransportApi get() {
        return provideRepository(module, provider.get());
    }

    public static RepositoryModule create(NetworkModule module, a_2<Retrofit> provider) {
        return new RepositoryModule(module, provider);
    }

    /**
     * The Retrofit must already be built before this is called.
     */
    public static TransportApi provideRepository(NetworkModule module, Retrofit retrofit) {
        // rejects a null result from the module
        return h_2.e(module.provideApiWebService(retrofit));
    }
}
