/*
 * Dagger factory that produces a GetCreditAccountUseCase wrapped around a CreditAccountApi. Each
 * get() asks the injected provider for the API again and constructs a new use case through
 * newInstance, while create only stores the provider.
 */
package app.di3;

import app.remote.CreditAccountApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ClientFactory implements Factory<GetCreditAccountUseCase> {
    public final Provider<CreditAccountApi> apiProvider;

    public ClientFactory(Provider<CreditAccountApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public GetCreditAccountUseCase get() {
        return newInstance(apiProvider.get());
    }

    public static ClientFactory create(Provider<CreditAccountApi> apiProvider) {
        return new ClientFactory(apiProvider);
    }

    public static GetCreditAccountUseCase newInstance(CreditAccountApi api) {
        return new GetCreditAccountUseCase(api);
    }
}
