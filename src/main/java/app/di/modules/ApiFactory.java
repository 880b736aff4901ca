package app.di.modules;

import wz.x_2;

import yx.d_2;
import yx.h_2;

public final class ApiFactory implements d_2<x_2> {
    public final NetworkModule module;

    public ApiFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public x_2 get() {
        return provideApi(module);
    }

    /**
     * Delegates to the module's createOkHttpClient on every call; no instance is kept here.
     */
    public static x_2 provideApi(NetworkModule module) {
        // rejects a null result from the module
        return h_2.e(module.createOkHttpClient());
    }

    public static ApiFactory create(NetworkModule module) {
        return new ApiFactory(module);
    }
}
