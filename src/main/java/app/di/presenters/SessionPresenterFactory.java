package app.di.presenters;

import app.mapper6.DiscountMapper;
import app.providers.ErrorMessageMapper;
import app.usecase4.GetDiscountUseCase;

import uy.a_2;

import yx.d_2;

/**
 * Builds a new DiscountViewModel on every get(), taking the use case, mapper and error mapper from
 * their providers at that moment.
 */
public final class SessionPresenterFactory implements d_2<DiscountViewModel> {
    public final a_2<GetDiscountUseCase> gatewayProvider;
    public final a_2<DiscountMapper> storeProvider;
    public final a_2<ErrorMessageMapper> contextProvider;

    public SessionPresenterFactory(a_2<GetDiscountUseCase> gatewayProvider, a_2<DiscountMapper> storeProvider, a_2<ErrorMessageMapper> contextProvider) {
        this.gatewayProvider = gatewayProvider;
        this.storeProvider = storeProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public DiscountViewModel get() {
        return newInstance(gatewayProvider.get(), storeProvider.get(), contextProvider.get());
    }

    public static SessionPresenterFactory create(a_2<GetDiscountUseCase> gatewayProvider, a_2<DiscountMapper> storeProvider, a_2<ErrorMessageMapper> contextProvider) {
        return new SessionPresenterFactory(gatewayProvider, storeProvider, contextProvider);
    }

    /**
     * Static path that skips the providers; arguments go to the constructor in this order.
     */
    public static DiscountViewModel newInstance(GetDiscountUseCase gatewayUseCase, DiscountMapper storeMapper, ErrorMessageMapper contextManager) {
        return new DiscountViewModel(gatewayUseCase, storeMapper, contextManager);
    }
}
