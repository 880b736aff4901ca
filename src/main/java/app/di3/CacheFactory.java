/*
 * Dagger factory that produces a CreditAccountRequestUseCase wrapped around a CreditAccountApi.
 * Each get() asks the injected provider for the API again and constructs a new use case through
 * newInstance, while create only stores the provider.
 */
package app.di3;

import app.remote.CreditAccountApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CacheFactory implements Factory<CreditAccountRequestUseCase> {
    public final Provider<CreditAccountApi> apiProvider;

    public CacheFactory(Provider<CreditAccountApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public CreditAccountRequestUseCase get() {
        return newInstance(apiProvider.get());
    }

    public static CacheFactory create(Provider<CreditAccountApi> apiProvider) {
        return new CacheFactory(apiProvider);
    }

    public static CreditAccountRequestUseCase newInstance(CreditAccountApi api) {
        return new CreditAccountRequestUseCase(api);
    }
}
