/*
 * Dagger factory that produces a CreditAccountInfoUseCase wrapped around a CreditAccountApi. Each
 * get() asks the injected provider for the API again and constructs a new use case through
 * newInstance, while create only stores the provider.
 */
package app.di3;

import app.remote.CreditAccountApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AccountFactory implements Factory<CreditAccountInfoUseCase> {
    public final Provider<CreditAccountApi> apiProvider;

    public AccountFactory(Provider<CreditAccountApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public CreditAccountInfoUseCase get() {
        return newInstance(apiProvider.get());
    }

    public static AccountFactory create(Provider<CreditAccountApi> apiProvider) {
        return new AccountFactory(apiProvider);
    }

    public static CreditAccountInfoUseCase newInstance(CreditAccountApi api) {
        return new CreditAccountInfoUseCase(api);
    }
}
