package injection.provider.main;

import app.provider3.CoroutineDispatchers;
import app.provider3.ExceptionParser;

import yx.d_2;

import app.transport.usecase.StartTripUseCase;
import app.transport.usecase.StopTripUseCase;
import app.transport.usecase.GetSupportNumberUseCase;
import app.transport.usecase.GetLocalPointsUseCase;
import app.transport.usecase.ArriveUseCase;
import app.transport.usecase.GetProfileTableUseCase;
import app.transport.usecase.GetGlobalByIdUseCase;
import app.transport.usecase.EndTripUseCase;
import app.transport.usecase.GetGlobalByCodeUseCase;
import app.transport.usecase.ChangeCourseForTrip;
import app.transport.usecase.StopTripUseCase2;
import app.transport.usecase.ChangeCourseForRoute;
import app.transport.usecase.EndTripUseCase2;
import app.transport.usecase.GetAddressUseCase;
import app.transport.usecase.ChangeDestinationForTrip;
import app.transport.usecase.GetCancelReasonUseCase;
import app.transport.usecase.ChangeDestinationForRoute;

/**
 * Builds a NavigationServantViewModel from nineteen providers. The field and parameter names do
 * not describe what they hold, so go by the types. For example, cacheProvider supplies
 * CoroutineDispatchers, clockProvider supplies StartTripUseCase, and supportProvider supplies
 * ExceptionParser.
 */
public final class MainScreenFactory implements d_2<NavigationServantViewModel> {

    public final uy.a_2<CoroutineDispatchers> cacheProvider;

    public final uy.a_2<ArriveUseCase> settingsProvider;

    public final uy.a_2<StartTripUseCase> clockProvider;

    public final uy.a_2<GetAddressUseCase> userProvider;

    public final uy.a_2<StopTripUseCase> walletProvider;

    public final uy.a_2<StopTripUseCase2> tripProvider;

    public final uy.a_2<EndTripUseCase2> routeProvider;

    public final uy.a_2<EndTripUseCase> paymentProvider;

    public final uy.a_2<ChangeCourseForTrip> profileProvider;

    public final uy.a_2<ChangeCourseForRoute> offerProvider;

    public final uy.a_2<ChangeDestinationForTrip> promoProvider;

    public final uy.a_2<ChangeDestinationForRoute> historyProvider;

    public final uy.a_2<GetLocalPointsUseCase> notificationProvider;

    public final uy.a_2<GetProfileTableUseCase> locationProvider;

    public final uy.a_2<GetSupportNumberUseCase> routerProvider;

    public final uy.a_2<GetGlobalByIdUseCase> mapProvider;

    public final uy.a_2<GetGlobalByCodeUseCase> analyticsProvider;

    public final uy.a_2<GetCancelReasonUseCase> configProvider;

    public final uy.a_2<ExceptionParser> supportProvider;

    /**
     * The constructor, create, newInstance and get() all share one parameter order. Adding,
     * removing or moving a dependency means changing all four together.
     */
    public MainScreenFactory(
            uy.a_2<CoroutineDispatchers> cacheProvider,
            uy.a_2<ArriveUseCase> settingsProvider,
            uy.a_2<StartTripUseCase> clockProvider,
            uy.a_2<GetAddressUseCase> userProvider,
            uy.a_2<StopTripUseCase> walletProvider,
            uy.a_2<StopTripUseCase2> tripProvider,
            uy.a_2<EndTripUseCase2> routeProvider,
            uy.a_2<EndTripUseCase> paymentProvider,
            uy.a_2<ChangeCourseForTrip> profileProvider,
            uy.a_2<ChangeCourseForRoute> offerProvider,
            uy.a_2<ChangeDestinationForTrip> promoProvider,
            uy.a_2<ChangeDestinationForRoute> historyProvider,
            uy.a_2<GetLocalPointsUseCase> notificationProvider,
            uy.a_2<GetProfileTableUseCase> locationProvider,
            uy.a_2<GetSupportNumberUseCase> routerProvider,
            uy.a_2<GetGlobalByIdUseCase> mapProvider,
            uy.a_2<GetGlobalByCodeUseCase> analyticsProvider,
            uy.a_2<GetCancelReasonUseCase> configProvider,
            uy.a_2<ExceptionParser> supportProvider
    ) {
        this.cacheProvider = cacheProvider;
        this.settingsProvider = settingsProvider;
        this.clockProvider = clockProvider;
        this.userProvider = userProvider;
        this.walletProvider = walletProvider;
        this.tripProvider = tripProvider;
        this.routeProvider = routeProvider;
        this.paymentProvider = paymentProvider;
        this.profileProvider = profileProvider;
        this.offerProvider = offerProvider;
        this.promoProvider = promoProvider;
        this.historyProvider = historyProvider;
        this.notificationProvider = notificationProvider;
        this.locationProvider = locationProvider;
        this.routerProvider = routerProvider;
        this.mapProvider = mapProvider;
        this.analyticsProvider = analyticsProvider;
        this.configProvider = configProvider;
        this.supportProvider = supportProvider;
    }

    public static MainScreenFactory create(
            uy.a_2<CoroutineDispatchers> cacheProvider,
            uy.a_2<ArriveUseCase> settingsProvider,
            uy.a_2<StartTripUseCase> clockProvider,
            uy.a_2<GetAddressUseCase> userProvider,
            uy.a_2<StopTripUseCase> walletProvider,
            uy.a_2<StopTripUseCase2> tripProvider,
            uy.a_2<EndTripUseCase2> routeProvider,
            uy.a_2<EndTripUseCase> paymentProvider,
            uy.a_2<ChangeCourseForTrip> profileProvider,
            uy.a_2<ChangeCourseForRoute> offerProvider,
            uy.a_2<ChangeDestinationForTrip> promoProvider,
            uy.a_2<ChangeDestinationForRoute> historyProvider,
            uy.a_2<GetLocalPointsUseCase> notificationProvider,
            uy.a_2<GetProfileTableUseCase> locationProvider,
            uy.a_2<GetSupportNumberUseCase> routerProvider,
            uy.a_2<GetGlobalByIdUseCase> mapProvider,
            uy.a_2<GetGlobalByCodeUseCase> analyticsProvider,
            uy.a_2<GetCancelReasonUseCase> configProvider,
            uy.a_2<ExceptionParser> supportProvider
    ) {
        // Arguments are passed by position. Every slot has a distinct declared type, so a
        // misordered argument shows up as a type mismatch.
        return new MainScreenFactory(cacheProvider, settingsProvider, clockProvider, userProvider, walletProvider, tripProvider, routeProvider,
                paymentProvider, profileProvider, offerProvider, promoProvider, historyProvider, notificationProvider, locationProvider,
                routerProvider, mapProvider, analyticsProvider, configProvider, supportProvider);
    }

    public static NavigationServantViewModel newInstance(
            CoroutineDispatchers cacheProvider,
            ArriveUseCase settingsProvider,
            StartTripUseCase clockProvider,
            GetAddressUseCase userProvider,
            StopTripUseCase walletProvider,
            StopTripUseCase2 tripProvider,
            EndTripUseCase2 routeProvider,
            EndTripUseCase paymentProvider,
            ChangeCourseForTrip profileProvider,
            ChangeCourseForRoute offerProvider,
            ChangeDestinationForTrip promoProvider,
            ChangeDestinationForRoute historyProvider,
            GetLocalPointsUseCase notificationProvider,
            GetProfileTableUseCase locationProvider,
            GetSupportNumberUseCase routerProvider,
            GetGlobalByIdUseCase mapProvider,
            GetGlobalByCodeUseCase analyticsProvider,
            GetCancelReasonUseCase configProvider,
            ExceptionParser supportProvider
    ) {
        // This order must match NavigationServantViewModel's constructor exactly. Only the types
        // check it, not the names.
        return new NavigationServantViewModel(cacheProvider, settingsProvider, clockProvider, userProvider, walletProvider, tripProvider,
                routeProvider, paymentProvider, profileProvider, offerProvider, promoProvider, historyProvider, notificationProvider, locationProvider,
                routerProvider, mapProvider, analyticsProvider, configProvider, supportProvider);
    }

    /**
     * Each call pulls from all nineteen providers, left to right, and returns a new view model. If
     * one provider throws, the exception propagates and no view model is built.
     */
    @Override
    public NavigationServantViewModel get() {
        return newInstance(cacheProvider.get(), settingsProvider.get(), clockProvider.get(), userProvider.get(), walletProvider.get(),
                tripProvider.get(), routeProvider.get(), paymentProvider.get(), profileProvider.get(), offerProvider.get(), promoProvider.get(),
                historyProvider.get(), notificationProvider.get(), locationProvider.get(), routerProvider.get(), mapProvider.get(),
                analyticsProvider.get(), configProvider.get(), supportProvider.get());
    }
}
