/*
 * Builds a GiftViewModel on every get() call from three providers: the GetGiftUseCase, the
 * GiftMapper and the ErrorMessageMapper. The providers are resolved left to right inside get() and
 * passed to the static newInstance, a plain constructor call with no null checks or caching.
 */
package app.di.presenters;

import app.mapper6.GiftMapper;
import app.providers.ErrorMessageMapper;
import app.usecase4.GetGiftUseCase;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class GatewayPresenterFactory implements Factory<GiftViewModel> {
    /**
     * Supplies the GetGiftUseCase; storeProvider and contextProvider supply the mapper and the
     * error-message mapper.
     */
    public final Provider<GetGiftUseCase> gatewayProvider;
    public final Provider<GiftMapper> storeProvider;
    public final Provider<ErrorMessageMapper> contextProvider;

    public GatewayPresenterFactory(Provider<GetGiftUseCase> gatewayProvider, Provider<GiftMapper> storeProvider, Provider<ErrorMessageMapper> contextProvider) {
        this.gatewayProvider = gatewayProvider;
        this.storeProvider = storeProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public GiftViewModel get() {
        return newInstance(gatewayProvider.get(), storeProvider.get(),contextProvider.get());
    }

    public static GatewayPresenterFactory create(Provider<GetGiftUseCase> gatewayProvider, Provider<GiftMapper> storeProvider,Provider<ErrorMessageMapper> contextProvider) {
        return new GatewayPresenterFactory(gatewayProvider, storeProvider,contextProvider);
    }

    /**
     * Usable directly when the three dependencies are already resolved.
     */
    public static GiftViewModel newInstance(GetGiftUseCase gatewayUseCase, GiftMapper storeMapper,ErrorMessageMapper contextManager) {
        return new GiftViewModel(gatewayUseCase, storeMapper,contextManager);
    }
}
