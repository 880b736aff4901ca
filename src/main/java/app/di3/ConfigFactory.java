/*
 * Dagger factory that produces a CreditAccountDetailsUseCase wrapped around a CreditAccountApi.
 * Each get() asks the injected provider for the API again and constructs a new use case through
 * newInstance, while create only stores the provider.
 */
package app.di3;

import app.remote.CreditAccountApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ConfigFactory implements Factory<CreditAccountDetailsUseCase> {
    public final Provider<CreditAccountApi> apiProvider;

    public ConfigFactory(Provider<CreditAccountApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public CreditAccountDetailsUseCase get() {
        return newInstance(apiProvider.get());
    }

    public static ConfigFactory create(Provider<CreditAccountApi> apiProvider) {
        return new ConfigFactory(apiProvider);
    }

    public static CreditAccountDetailsUseCase newInstance(CreditAccountApi api) {
        return new CreditAccountDetailsUseCase(api);
    }
}
