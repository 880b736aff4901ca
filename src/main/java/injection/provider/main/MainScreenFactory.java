/*
 * Builds a NavigationServantViewModel for dependency injection from coroutine dispatchers,
 * seventeen trip, route, address and lookup use cases, and an ExceptionParser. The nineteen
 * providers are stored at construction and are not resolved until get() is called. get() resolves
 * each provider, then passes the results to newInstance, which calls the view model constructor
 * with the same argument order. Callers that already hold the dependencies can call newInstance
 * directly.
 */
package injection.provider.main;

import app.provider3.CoroutineDispatchers;
import app.provider3.ExceptionParser;

import dagger.internal.Factory;
import navigation.NavigationServantViewModel;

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
import app.transport.usecase.EndStopTripUseCase;
import app.transport.usecase.ChangeCourseForRoute;
import app.transport.usecase.EndTripWithRouteUseCase;
import app.transport.usecase.GetAddressUseCase;
import app.transport.usecase.ChangeDestinationForTrip;
import app.transport.usecase.GetCancelReasonUseCase;
import app.transport.usecase.ChangeDestinationForRoute;

public final class MainScreenFactory implements Factory<NavigationServantViewModel> {

    /**
     * Supplies CoroutineDispatchers, the view model's first argument. Throughout this class, read
     * each field by its generic type, not by its name.
     */
    public final javax.inject.Provider<CoroutineDispatchers> cacheProvider;

    /**
     * Supplies ArriveUseCase, the second argument.
     */
    public final javax.inject.Provider<ArriveUseCase> settingsProvider;

    /**
     * Supplies StartTripUseCase, the third argument.
     */
    public final javax.inject.Provider<StartTripUseCase> clockProvider;

    /**
     * Supplies GetAddressUseCase, the fourth argument.
     */
    public final javax.inject.Provider<GetAddressUseCase> userProvider;

    /**
     * Supplies StopTripUseCase, the fifth argument.
     */
    public final javax.inject.Provider<StopTripUseCase> walletProvider;

    /**
     * Supplies EndStopTripUseCase, the sixth argument.
     */
    public final javax.inject.Provider<EndStopTripUseCase> tripProvider;

    /**
     * Supplies EndTripWithRouteUseCase, the seventh argument.
     */
    public final javax.inject.Provider<EndTripWithRouteUseCase> routeProvider;

    /**
     * Supplies EndTripUseCase, the eighth argument.
     */
    public final javax.inject.Provider<EndTripUseCase> paymentProvider;

    /**
     * Supplies ChangeCourseForTrip, the ninth argument.
     */
    public final javax.inject.Provider<ChangeCourseForTrip> profileProvider;

    /**
     * Supplies ChangeCourseForRoute, the tenth argument.
     */
    public final javax.inject.Provider<ChangeCourseForRoute> offerProvider;

    /**
     * Supplies ChangeDestinationForTrip, the eleventh argument.
     */
    public final javax.inject.Provider<ChangeDestinationForTrip> promoProvider;

    /**
     * Supplies ChangeDestinationForRoute, the twelfth argument.
     */
    public final javax.inject.Provider<ChangeDestinationForRoute> historyProvider;

    /**
     * Supplies GetLocalPointsUseCase, the thirteenth argument.
     */
    public final javax.inject.Provider<GetLocalPointsUseCase> notificationProvider;

    /**
     * Supplies GetProfileTableUseCase, the fourteenth argument.
     */
    public final javax.inject.Provider<GetProfileTableUseCase> locationProvider;

    /**
     * Supplies GetSupportNumberUseCase, the fifteenth argument.
     */
    public final javax.inject.Provider<GetSupportNumberUseCase> routerProvider;

    /**
     * Supplies GetGlobalByIdUseCase, the sixteenth argument.
     */
    public final javax.inject.Provider<GetGlobalByIdUseCase> mapProvider;

    /**
     * Supplies GetGlobalByCodeUseCase, the seventeenth argument.
     */
    public final javax.inject.Provider<GetGlobalByCodeUseCase> analyticsProvider;

    /**
     * Supplies GetCancelReasonUseCase, the eighteenth argument.
     */
    public final javax.inject.Provider<GetCancelReasonUseCase> configProvider;

    /**
     * Supplies ExceptionParser, the nineteenth and last argument.
     */
    public final javax.inject.Provider<ExceptionParser> supportProvider;

    /**
     * Only stores the providers, with no null check. A null provider therefore fails with a
     * NullPointerException at get(), not here.
     */
    public MainScreenFactory(
            javax.inject.Provider<CoroutineDispatchers> cacheProvider,
            javax.inject.Provider<ArriveUseCase> settingsProvider,
            javax.inject.Provider<StartTripUseCase> clockProvider,
            javax.inject.Provider<GetAddressUseCase> userProvider,
            javax.inject.Provider<StopTripUseCase> walletProvider,
            javax.inject.Provider<EndStopTripUseCase> tripProvider,
            javax.inject.Provider<EndTripWithRouteUseCase> routeProvider,
            javax.inject.Provider<EndTripUseCase> paymentProvider,
            javax.inject.Provider<ChangeCourseForTrip> profileProvider,
            javax.inject.Provider<ChangeCourseForRoute> offerProvider,
            javax.inject.Provider<ChangeDestinationForTrip> promoProvider,
            javax.inject.Provider<ChangeDestinationForRoute> historyProvider,
            javax.inject.Provider<GetLocalPointsUseCase> notificationProvider,
            javax.inject.Provider<GetProfileTableUseCase> locationProvider,
            javax.inject.Provider<GetSupportNumberUseCase> routerProvider,
            javax.inject.Provider<GetGlobalByIdUseCase> mapProvider,
            javax.inject.Provider<GetGlobalByCodeUseCase> analyticsProvider,
            javax.inject.Provider<GetCancelReasonUseCase> configProvider,
            javax.inject.Provider<ExceptionParser> supportProvider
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
            javax.inject.Provider<CoroutineDispatchers> cacheProvider,
            javax.inject.Provider<ArriveUseCase> settingsProvider,
            javax.inject.Provider<StartTripUseCase> clockProvider,
            javax.inject.Provider<GetAddressUseCase> userProvider,
            javax.inject.Provider<StopTripUseCase> walletProvider,
            javax.inject.Provider<EndStopTripUseCase> tripProvider,
            javax.inject.Provider<EndTripWithRouteUseCase> routeProvider,
            javax.inject.Provider<EndTripUseCase> paymentProvider,
            javax.inject.Provider<ChangeCourseForTrip> profileProvider,
            javax.inject.Provider<ChangeCourseForRoute> offerProvider,
            javax.inject.Provider<ChangeDestinationForTrip> promoProvider,
            javax.inject.Provider<ChangeDestinationForRoute> historyProvider,
            javax.inject.Provider<GetLocalPointsUseCase> notificationProvider,
            javax.inject.Provider<GetProfileTableUseCase> locationProvider,
            javax.inject.Provider<GetSupportNumberUseCase> routerProvider,
            javax.inject.Provider<GetGlobalByIdUseCase> mapProvider,
            javax.inject.Provider<GetGlobalByCodeUseCase> analyticsProvider,
            javax.inject.Provider<GetCancelReasonUseCase> configProvider,
            javax.inject.Provider<ExceptionParser> supportProvider
    ) {
        // Passes the providers through in the constructor's order. Every parameter type is
        // distinct, so a misordered argument fails to compile instead of mixing up dependencies.
        return new MainScreenFactory(cacheProvider, settingsProvider, clockProvider, userProvider, walletProvider, tripProvider, routeProvider,
                paymentProvider, profileProvider, offerProvider, promoProvider, historyProvider, notificationProvider, locationProvider,
                routerProvider, mapProvider, analyticsProvider, configProvider, supportProvider);
    }

    /**
     * The parameters keep provider-style names but receive already-resolved instances. This builds
     * the view model without any provider lookups.
     */
    public static NavigationServantViewModel newInstance(
            CoroutineDispatchers cacheProvider,
            ArriveUseCase settingsProvider,
            StartTripUseCase clockProvider,
            GetAddressUseCase userProvider,
            StopTripUseCase walletProvider,
            EndStopTripUseCase tripProvider,
            EndTripWithRouteUseCase routeProvider,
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
        return new NavigationServantViewModel(cacheProvider, settingsProvider, clockProvider, userProvider, walletProvider, tripProvider,
                routeProvider, paymentProvider, profileProvider, offerProvider, promoProvider, historyProvider, notificationProvider, locationProvider,
                routerProvider, mapProvider, analyticsProvider, configProvider, supportProvider);
    }

    @Override
    public NavigationServantViewModel get() {
        // Java evaluates these nineteen get() calls left to right, from cacheProvider to
        // supportProvider. If any of them throws, no view model is built. Each call to this method
        // constructs a new NavigationServantViewModel. Whether its dependencies are fresh or
        // shared depends on how each provider is bound.
        return newInstance(cacheProvider.get(), settingsProvider.get(), clockProvider.get(), userProvider.get(), walletProvider.get(),
                tripProvider.get(), routeProvider.get(), paymentProvider.get(), profileProvider.get(), offerProvider.get(), promoProvider.get(),
                historyProvider.get(), notificationProvider.get(), locationProvider.get(), routerProvider.get(), mapProvider.get(),
                analyticsProvider.get(), configProvider.get(), supportProvider.get());
    }
}
