/*
 * Dagger factory: each get() pulls a WalletApi from the stored provider and wraps it in a new
 * CloudContactsDataSource. newInstance does only the wrapping, for callers that already hold a
 * WalletApi.
 */
package app.di.network;

import app.wallet.api.WalletApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class NetworkClientFactory implements Factory<CloudContactsDataSource> {
    public final Provider<WalletApi> provider;
    
    public NetworkClientFactory(final Provider<WalletApi> provider) {
        this.provider = provider;
    }
    
    public static NetworkClientFactory create(final Provider<WalletApi> provider) {
        return new NetworkClientFactory(provider);
    }
    
    public static CloudContactsDataSource newInstance(final WalletApi walletApi) {
        return new CloudContactsDataSource(walletApi);
    }
    
    @Override
    public CloudContactsDataSource get() {
        return newInstance(provider.get());
    }
}
