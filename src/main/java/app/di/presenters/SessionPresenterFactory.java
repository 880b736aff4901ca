/*
 * Produces a DiscountViewModel from a GetDiscountUseCase, a DiscountMapper and an
 * ErrorMessageMapper. Each get() resolves the three providers in field order and calls the static
 * newInstance, which just invokes the constructor. So every call returns a separate view model,
 * and no dependency is checked for null here.
 */
package app.di.presenters;

import app.mapper6.DiscountMapper;
import app.providers.ErrorMessageMapper;
import app.usecase4.GetDiscountUseCase;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SessionPresenterFactory implements Factory<DiscountViewModel> {
    public final Provider<GetDiscountUseCase> gatewayProvider;
    public final Provider<DiscountMapper> storeProvider;
    /**
     * Supplies the ErrorMessageMapper, passed last to the constructor.
     */
    public final Provider<ErrorMessageMapper> contextProvider;

    public SessionPresenterFactory(Provider<GetDiscountUseCase> gatewayProvider, Provider<DiscountMapper> storeProvider, Provider<ErrorMessageMapper> contextProvider) {
        this.gatewayProvider = gatewayProvider;
        this.storeProvider = storeProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public DiscountViewModel get() {
        return newInstance(gatewayProvider.get(), storeProvider.get(), contextProvider.get());
    }

    public static SessionPresenterFactory create(Provider<GetDiscountUseCase> gatewayProvider, Provider<DiscountMapper> storeProvider, Provider<ErrorMessageMapper> contextProvider) {
        return new SessionPresenterFactory(gatewayProvider, storeProvider, contextProvider);
    }

    /**
     * Static, so callers holding resolved dependencies can skip the providers.
     */
    public static DiscountViewModel newInstance(GetDiscountUseCase gatewayUseCase, DiscountMapper storeMapper, ErrorMessageMapper contextManager) {
        return new DiscountViewModel(gatewayUseCase, storeMapper, contextManager);
    }
}
