/*
 * Dagger factory that produces a CreditAccountByIdUseCase wrapped around a CreditAccountApi. Each
 * get() asks the injected provider for the API again and constructs a new use case through
 * newInstance, while create only stores the provider.
 */
package app.di3;

import app.remote.CreditAccountApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SessionFactory implements Factory<CreditAccountByIdUseCase> {
    public final Provider<CreditAccountApi> apiProvider;

    public SessionFactory(Provider<CreditAccountApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public CreditAccountByIdUseCase get() {
        return newInstance(apiProvider.get());
    }

    public static SessionFactory create(Provider<CreditAccountApi> apiProvider) {
        return new SessionFactory(apiProvider);
    }

    public static CreditAccountByIdUseCase newInstance(CreditAccountApi api) {
        return new CreditAccountByIdUseCase(api);
    }
}
