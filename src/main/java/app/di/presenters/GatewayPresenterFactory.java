package app.di.presenters;

import app.mapper6.GiftMapper;
import app.providers.ErrorMessageMapper;
import app.usecase4.GetGiftUseCase;

import uy.a_2;

import yx.d_2;

/**
 * Builds a new GiftViewModel on every get(), taking the use case, mapper and error mapper from
 * their providers at that moment.
 */
public final class GatewayPresenterFactory implements d_2<GiftViewModel> {
    public final a_2<GetGiftUseCase> gatewayProvider;
    public final a_2<GiftMapper> storeProvider;
    public final a_2<ErrorMessageMapper> contextProvider;

    public GatewayPresenterFactory(a_2<GetGiftUseCase> gatewayProvider, a_2<GiftMapper> storeProvider, a_2<ErrorMessageMapper> contextProvider) {
        this.gatewayProvider = gatewayProvider;
        this.storeProvider = storeProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public GiftViewModel get() {
        return newInstance(gatewayProvider.get(), storeProvider.get(),contextProvider.get());
    }

    public static GatewayPresenterFactory create(a_2<GetGiftUseCase> gatewayProvider, a_2<GiftMapper> storeProvider,a_2<ErrorMessageMapper> contextProvider) {
        return new GatewayPresenterFactory(gatewayProvider, storeProvider,contextProvider);
    }

    /**
     * Static path that skips the providers; arguments go to the constructor in this order.
     */
    public static GiftViewModel newInstance(GetGiftUseCase gatewayUseCase, GiftMapper storeMapper,ErrorMessageMapper contextManager) {
        return new GiftViewModel(gatewayUseCase, storeMapper,contextManager);
    }
}
