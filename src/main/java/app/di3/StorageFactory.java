/*
 * Dagger factory that produces a CreditAccountStatusUseCase wrapped around a CreditAccountApi.
 * Each get() asks the injected provider for the API again and constructs a new use case through
 * newInstance, while create only stores the provider.
 */
package app.di3;

import app.remote.CreditAccountApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class StorageFactory implements Factory<CreditAccountStatusUseCase> {
    public final Provider<CreditAccountApi> apiProvider;

    public StorageFactory(Provider<CreditAccountApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public CreditAccountStatusUseCase get() {
        return newInstance(apiProvider.get());
    }

    public static StorageFactory create(Provider<CreditAccountApi> apiProvider) {
        return new StorageFactory(apiProvider);
    }

    public static CreditAccountStatusUseCase newInstance(CreditAccountApi api) {
        return new CreditAccountStatusUseCase(api);
    }
}
