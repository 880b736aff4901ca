package app.di.presenters;

import app.mapper6.ScanGiftMapper;
import app.providers.ErrorMessageMapper;
import app.usecase4.ScanGiftUseCase;

import uy.a_2;

import yx.d_2;

/**
 * Builds a new ScanGiftViewModel on every get(), taking the use case, mapper and error mapper from
 * their providers at that moment.
 */
public final class ApiPresenterFactory implements d_2<ScanGiftViewModel> {
    public final a_2<ScanGiftUseCase> gatewayProvider;
    public final a_2<ScanGiftMapper> storeProvider;
    public final a_2<ErrorMessageMapper> contextProvider;

    public ApiPresenterFactory(a_2<ScanGiftUseCase> gatewayProvider, a_2<ScanGiftMapper> storeProvider, a_2<ErrorMessageMapper> contextProvider) {
        this.gatewayProvider = gatewayProvider;
        this.storeProvider = storeProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public ScanGiftViewModel get() {
        return newInstance(gatewayProvider.get(), storeProvider.get(), contextProvider.get());
    }

    public static ApiPresenterFactory create(a_2<ScanGiftUseCase> gatewayProvider, a_2<ScanGiftMapper> storeProvider, a_2<ErrorMessageMapper> contextProvider) {
        return new ApiPresenterFactory(gatewayProvider, storeProvider, contextProvider);
    }

    /**
     * Static path that skips the providers; arguments go to the constructor in this order.
     */
    public static ScanGiftViewModel newInstance(ScanGiftUseCase gatewayUseCase, ScanGiftMapper storeMapper, ErrorMessageMapper contextManager) {
        return new ScanGiftViewModel(gatewayUseCase, storeMapper, contextManager);
    }
}
