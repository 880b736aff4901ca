/*
 * Builds a WalletApiRepository around a WalletApi for dependency injection. The create method
 * wraps a WalletApi provider, and newInstance accepts an api the caller already holds.
 */
package app.wallet2;

import app.wallet.api.WalletApi;

import dagger.internal.Factory;

public final class ProfileProviderFactory implements Factory<WalletApiRepository> {

    public final javax.inject.Provider<WalletApi> provider;

    public ProfileProviderFactory(javax.inject.Provider<WalletApi> provider) {
        this.provider = provider;
    }

    public static ProfileProviderFactory create(javax.inject.Provider<WalletApi> provider) {
        return new ProfileProviderFactory(provider);
    }

    public static WalletApiRepository newInstance(WalletApi walletApi) {
        return new WalletApiRepository(walletApi);
    }

    @Override
    public WalletApiRepository get() {
        // Each call pulls a WalletApi from the provider and constructs a new repository with it.
        return newInstance(provider.get());
    }
}
