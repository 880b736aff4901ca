/*
 * Creates a new ScanGiftViewModel each time get() runs, from a use case, a mapper and an
 * error-message mapper supplied through providers. get() resolves the three providers in that
 * order and passes the results to the static newInstance. newInstance only calls the constructor,
 * so nothing is cached here and each view model gets whatever instances the providers return.
 */
package app.di.presenters;

import app.mapper6.ScanGiftMapper;
import app.providers.ErrorMessageMapper;
import app.usecase4.ScanGiftUseCase;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ApiPresenterFactory implements Factory<ScanGiftViewModel> {
    public final Provider<ScanGiftUseCase> gatewayProvider;
    public final Provider<ScanGiftMapper> storeProvider;
    public final Provider<ErrorMessageMapper> contextProvider;

    public ApiPresenterFactory(Provider<ScanGiftUseCase> gatewayProvider, Provider<ScanGiftMapper> storeProvider, Provider<ErrorMessageMapper> contextProvider) {
        this.gatewayProvider = gatewayProvider;
        this.storeProvider = storeProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public ScanGiftViewModel get() {
        return newInstance(gatewayProvider.get(), storeProvider.get(), contextProvider.get());
    }

    public static ApiPresenterFactory create(Provider<ScanGiftUseCase> gatewayProvider, Provider<ScanGiftMapper> storeProvider, Provider<ErrorMessageMapper> contextProvider) {
        return new ApiPresenterFactory(gatewayProvider, storeProvider, contextProvider);
    }

    /**
     * Parameter order mirrors the constructor: use case, mapper, then error-message mapper.
     */
    public static ScanGiftViewModel newInstance(ScanGiftUseCase gatewayUseCase, ScanGiftMapper storeMapper, ErrorMessageMapper contextManager) {
        return new ScanGiftViewModel(gatewayUseCase, storeMapper, contextManager);
    }
}
