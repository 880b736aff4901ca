/*
 * Builds WalletInfoViewModel instances for Dagger. It holds three providers, and on each get call
 * it pulls a WalletInfoUseCase, a WalletInfoMapper and an ErrorMessageMapper from them. It then
 * passes them, in that order, to the view model constructor through newInstance.
 */
package app.di2;

import app.providers.ErrorMessageMapper;

import app.target.di.WalletInfoMapper;

import app.usecase4.WalletInfoUseCase;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ServiceFactory implements Factory<WalletInfoViewModel> {
    /**
     * Whatever their names suggest, these providers supply the use case, the info mapper and the
     * error mapper, in that order, and get reads them in that same order.
     */
    public final Provider<WalletInfoUseCase> sessionProvider;
    public final Provider<WalletInfoMapper> storeProvider;
    public final Provider<ErrorMessageMapper> settingsProvider;

    public ServiceFactory(Provider<WalletInfoUseCase> sessionProvider, Provider<WalletInfoMapper> storeProvider, Provider<ErrorMessageMapper> settingsProvider) {
        this.sessionProvider = sessionProvider;
        this.storeProvider = storeProvider;
        this.settingsProvider = settingsProvider;
    }

    public static ServiceFactory create(Provider<WalletInfoUseCase> sessionProvider, Provider<WalletInfoMapper> storeProvider, Provider<ErrorMessageMapper> settingsProvider) {
        return new ServiceFactory(sessionProvider, storeProvider, settingsProvider);
    }

    public static WalletInfoViewModel newInstance(WalletInfoUseCase walletInfoUseCase, WalletInfoMapper walletInfoMapper, ErrorMessageMapper errorMessageMapper) {
        return new WalletInfoViewModel(walletInfoUseCase, walletInfoMapper, errorMessageMapper);
    }

    @Override
    public WalletInfoViewModel get() {
        // Every call asks each provider again, so whether the view model's dependencies are shared
        // depends on how those providers are scoped.
        return newInstance(sessionProvider.get(), storeProvider.get(), settingsProvider.get());
    }
}
