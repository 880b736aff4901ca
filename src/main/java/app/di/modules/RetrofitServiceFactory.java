package app.di.modules;

import retrofit2.Retrofit;

import wz.x_2;

import uy.a_2;

import yx.d_2;
import yx.h_2;

/**
 * Produces Retrofit through the module's provideRetrofit, handing it the value obtained from the
 * provider on each get().
 */
public final class RetrofitServiceFactory implements d_2<Retrofit> {
    public final NetworkModule module;
    public final a_2<x_2> provider;

    public RetrofitServiceFactory(NetworkModule module, a_2<x_2> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public Retrofit get() {
        return provideRetrofitService(module, provider.get());
    }

    public static RetrofitServiceFactory create(NetworkModule module, a_2<x_2> provider) {
        return new RetrofitServiceFactory(module, provider);
    }

    /**
     * Nothing is cached here; each call asks the module again.
     */
    public static Retrofit provideRetrofitService(NetworkModule module, x_2 okHttpClient) {
        // rejects a null result from the module
        return h_2.e(module.provideRetrofit(okHttpClient));
    }
}
