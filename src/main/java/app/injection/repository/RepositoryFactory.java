package app.injection.repository;

import app.wallet.api.WalletApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RepositoryFactory implements Factory<WalletRepository> {

    public final Provider<WalletApi> sourceProvider;

    public RepositoryFactory(Provider<WalletApi> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static RepositoryFactory create(Provider<WalletApi> sourceProvider) {
        return new RepositoryFactory(sourceProvider);
    }

    public static WalletRepository newInstance(WalletApi apiService) {
        return new WalletRepository(apiService);
    }

    @Override
    public WalletRepository get() {
        return newInstance(sourceProvider.get());
    }
}
