/*
 * Supplies Retrofit to Dagger, one step after the OkHttpClient. get() resolves the client from the
 * provider and hands it to the static provideRetrofitService, which delegates to the module's
 * provideRetrofit and fails on null.
 */
package app.di.modules;

import retrofit2.Retrofit;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RetrofitServiceFactory implements Factory<Retrofit> {
    public final NetworkModule module;
    public final Provider<OkHttpClient> provider;

    public RetrofitServiceFactory(NetworkModule module, Provider<OkHttpClient> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public Retrofit get() {
        return provideRetrofitService(module, provider.get());
    }

    public static RetrofitServiceFactory create(NetworkModule module, Provider<OkHttpClient> provider) {
        return new RetrofitServiceFactory(module, provider);
    }

    /**
     * Callable without a factory instance when an OkHttpClient is already at hand; the result is
     * not cached.
     */
    public static Retrofit provideRetrofitService(NetworkModule module, OkHttpClient okHttpClient) {
        // rejects a null result from the module
        return Preconditions.checkNotNullFromProvides(module.provideRetrofit(okHttpClient));
    }
}
