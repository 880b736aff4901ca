/*
 * Supplies Dagger with an OkHttpClient built by NetworkModule.createOkHttpClient. get() only
 * forwards to the static provideApi, so both paths share the same null check and each call asks
 * the module anew.
 */
package app.di.modules;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiFactory implements Factory<OkHttpClient> {
    public final NetworkModule module;

    public ApiFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public OkHttpClient get() {
        return provideApi(module);
    }

    public static OkHttpClient provideApi(NetworkModule module) {
        // rejects a null result from the module
        return Preconditions.checkNotNullFromProvides(module.createOkHttpClient());
    }

    public static ApiFactory create(NetworkModule module) {
        return new ApiFactory(module);
    }
}
