package app.injection.session;

import app.cache.provider.FetchGlobalInfoUseCase;
import app.cache.provider.FetchGlobalUseCase;
import app.provider3.CoroutineDispatchers;
import app.provider3.ExceptionParser;
import app.transport.usecase.AcceptTripUseCase;
import app.transport.usecase.ClearLocalTripUseCase;
import app.transport.usecase.SaveReservationTripUseCase;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SessionManagerFactory implements Factory<RequestViewModel> {
    public final Provider<CoroutineDispatchers> configProvider;

    public final Provider<AcceptTripUseCase> dataSourceProvider;

    public final Provider<SaveReservationTripUseCase> preferencesProvider;

    public final Provider<FetchGlobalUseCase> storageProvider;

    public final Provider<FetchGlobalInfoUseCase> cacheProvider;

    public final Provider<ClearLocalTripUseCase> sessionProvider;

    public final Provider<ExceptionParser> monitorProvider;

    public SessionManagerFactory(Provider<CoroutineDispatchers> configProvider,
                                 Provider<AcceptTripUseCase> dataSourceProvider,
                                 Provider<SaveReservationTripUseCase> preferencesProvider,
                                 Provider<FetchGlobalUseCase> storageProvider,
                                 Provider<FetchGlobalInfoUseCase> cacheProvider,
                                 Provider<ClearLocalTripUseCase> sessionProvider,
                                 Provider<ExceptionParser> monitorProvider) {
        this.configProvider = configProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.preferencesProvider = preferencesProvider;
        this.storageProvider = storageProvider;
        this.cacheProvider = cacheProvider;
        this.sessionProvider = sessionProvider;
        this.monitorProvider = monitorProvider;
    }

    public static SessionManagerFactory create(Provider<CoroutineDispatchers> configProvider,
                                               Provider<AcceptTripUseCase> dataSourceProvider,
                                               Provider<SaveReservationTripUseCase> preferencesProvider,
                                               Provider<FetchGlobalUseCase> storageProvider,
                                               Provider<FetchGlobalInfoUseCase> cacheProvider,
                                               Provider<ClearLocalTripUseCase> sessionProvider,
                                               Provider<ExceptionParser> monitorProvider) {
        return new SessionManagerFactory(
                configProvider,
                dataSourceProvider,
                preferencesProvider,
                storageProvider,
                cacheProvider,
                sessionProvider,
                monitorProvider
        );
    }

    public static RequestViewModel newInstance(CoroutineDispatchers coroutineDispatchers,
                                                       AcceptTripUseCase acceptTripUseCase,
                                                       SaveReservationTripUseCase saveReservationTripUseCase,
                                                       FetchGlobalUseCase rejectRequestUseCase,
                                                       FetchGlobalInfoUseCase deliveryRequestUseCase,
                                                       ClearLocalTripUseCase deletePointsUseCase,
                                                       ExceptionParser exceptionParser) {
        return new RequestViewModel(coroutineDispatchers, acceptTripUseCase, saveReservationTripUseCase, rejectRequestUseCase, deliveryRequestUseCase, deletePointsUseCase, exceptionParser);
    }

    @Override
    public RequestViewModel get() {
        return newInstance(
                configProvider.get(),
                dataSourceProvider.get(),
                preferencesProvider.get(),
                storageProvider.get(),
                cacheProvider.get(),
                sessionProvider.get(),
                monitorProvider.get()
        );
    }
}
