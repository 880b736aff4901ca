/*
 * Dagger factory that builds a new CurrencyTableUseCase from the injected CurrencyApi on every
 * get(), with no caching; the static create builds one directly from an API instance.
 */
package app.provider2;

import app.remote.CurrencyApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModelFactoryProvider implements Factory<CurrencyTableUseCase> {

    public final Provider<CurrencyApi> provider;


    public ModelFactoryProvider(Provider<CurrencyApi> provider) {
        this.provider = provider;
    }

    public static ModelFactoryProvider of(Provider<CurrencyApi> provider){
        return new ModelFactoryProvider(provider);
    }

    public static CurrencyTableUseCase create(CurrencyApi provider){
        return new CurrencyTableUseCase(provider);
    }

    @Override
    public CurrencyTableUseCase get() {
        return create(provider.get());
    }
}
