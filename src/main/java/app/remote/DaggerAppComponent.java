/*
 * Builds the transportation module's object graph by hand in two layers. The app-wide layer holds
 * memoized providers for the HTTP client, Retrofit, TransportApi, the Room database and the
 * dispatchers, plus a preferences provider that is not memoized. ScreenComponent is the screen
 * layer: it turns those providers into repositories and use cases, and keeps a class-keyed map of
 * view model providers behind one factory. Builder.build() needs a context and yields one app
 * component, and each getFeatureComponent() call makes a fresh ScreenComponent over it. Every
 * inject method on the app component forwards to such a ScreenComponent. That component either
 * hands the screen a provider of its view model factory or sets use cases on a service or activity
 * directly.
 */
package app.remote;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.di.requirement.RequirementFragmentInjector;
import app.selectaddress.di.SelectAddressFragmentInjector;
import app.transport.map.MapFragmentInjector;
import co.garriren.city.transportation.presentation.client.map.view.MapFragment;
import co.garriren.city.transportation.presentation.client.requirement.view.fragment.RequirementFragment;
import co.garriren.city.transportation.presentation.client.selectedaddress.view.fragment.SelectAddressFragment;
import errors.ExceptionParserHolder;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

import app.address.CloudAddressDataSource;
import app.address.CloudAddressRepository;
import app.cache.provider.CancelRequestUseCase;
import app.di.providers2.ConfigFactory;
import app.di.providers2.ReaderFactory;
import app.factory.presenter.WaitViewModel;
import app.map.viewmodel.MapViewModel;
import app.providers2.CloudRequestDataSource;
import app.providers2.CloudRequestDataSourceHolder;
import app.repository2.ControllerFactory;
import app.repository2.FormatterFactory;
import app.repository2.InteractorFactory;
import app.repository2.ManagerFactory;
import app.repository2.RepositoryFactory;
import app.screens.wiring.AddFavoriteViewModel;
import app.client.end.EndViewModel;
import app.favourites.FavouritesViewModel;
import app.repository2.MapperFactory;
import app.trips.remote.ProviderFactory;
import app.trips.remote.SecondaryProviderFactory;
import app.transport.usecase.ClearLocalDataUseCase;
import app.transport.usecase.GetDetailTaskUseCase;
import app.transport.usecase.GetServantTaskDetailUseCase;
import app.transport.usecase.GetFavouritesUseCase;
import app.transport.usecase.GetTasksByIndexUseCase;
import app.transport.usecase.GetTasksUseCase;
import app.transport.usecase.GlobalBoundsUseCase;
import app.transport.usecase.GlobalRouteUseCase;
import app.transport.usecase.SaveFavouriteUseCase;
import repository2.TaskRepository;
import trips.viewmodel.PastTripsViewModel;
import app.di.provider.TicketViewModel;
import app.inject.ticket.TicketFragmentInjector;
import app.transport.usecase.CreateTicketUseCase;
import co.garriren.city.transportation.presentation.main.ticket.view.TicketFragment;
import co.garriren.city.transportation.presentation.main.main.view.MainFragment;
import co.garriren.city.transportation.presentation.client.wait.view.WaitFragment;
import co.garriren.city.transportation.presentation.client.end.view.EndFragment;
import app.main.injection.MainFragmentMembersInjector;
import app.inject2.WaitFragmentInjector;
import transport.end.injection.EndFragmentInjector;
import co.garriren.city.transportation.presentation.client.navigation.view.fragment.NavigationFragment;
import mainviewmodel.MainViewModel;
import app.transport.usecase.GetActiveTaskUseCase;
import app.transport.usecase.GetSettingUseCase;
import app.transport.usecase.SetSettingUseCase;
import app.repository2.SettingRepositoryImpl;
import app.settings.SettingStoreImpl;
import navigation.viewmodel.NavigationViewModel;
import client.home.viewmodel2.HomeViewModel;
import app.cache.provider.NewRequestUseCase;
import app.repository2.ConverterFactory;
import app.transport.cloud.SessionProviderFactory;
import app.transport.cloud.SessionStateFactory;
import app.transport.usecase.GetServiceDetailUseCase;
import app.transport.usecase.GetPriceUseCase;
import app.transport.usecase.SaveCurrentTripUseCase;
import app.transport.usecase.SearchAddressUseCase;
import repository2.ServicesRepository;
import navigation.viewmodel.ScreenFactory;
import app.repository2.DataSourceFactory;
import app.transport.usecase.ChangeCourseForSegment;
import app.transport.usecase.ChangePaymentMethodUseCase;
import app.transport.usecase.GetCancelReasonUseCase;
import app.transport.usecase.GetDiscountCodeUseCase;
import app.transport.usecase.GetDiscountUseCase;
import app.transport.usecase.GetPaymentMethodsUseCase;
import app.transport.usecase.GetSupportNumberUseCase;
import app.transport.usecase.SaveDiscountUseCase;
import app.transport.usecase.SavePaymentUseCase;
import app.transport.usecase.SetPositionUseCase;
import prefs.SecurePreferences;
import repository2.SessionStore;
import transport.di.TransportModule;
import app.session.SessionMapperFactory;
import app.session.SessionPresenterFactory;
import app.transport.usecase.AddFavouriteUseCase;
import app.transport.usecase.ChangeDestinationRequestUseCase;
import app.transport.usecase.CreateFavouriteUseCase;
import app.transport.usecase.EndTripUseCase;
import app.transport.usecase.GetAddressUseCase;
import app.transport.usecase.GetCurrentTripInfoUseCase;
import app.transport.usecase.FetchFavouritesUseCase;
import app.transport.usecase.GetProfileTableUseCase;
import app.transport.usecase.GetTaskPointUseCase;
import changedestination.viewmodel.ChangeDestinationViewModel;
import module.SelectAddressViewModel;
import repository2.AddressRepository;
import repository2.FavouriteRepository;
import repository2.TripRepository;
import repository2.TripRequestRepository;
import repository2.TripStore;
import app.cache.provider.FetchGlobalInfoUseCase;
import app.home.HomeFragmentServantInjector;
import app.home.injection2.HomeFragmentInjector;
import co.garriren.city.transportation.presentation.client.home.view.fragment.HomeFragment;
import co.garriren.city.transportation.presentation.menu.view.fragment.MenuFragment;
import co.garriren.city.transportation.presentation.main.trips.view.fragment.PastTripsFragment;
import co.garriren.city.transportation.presentation.main.tripdetails.view.fragment.TripDetailFragment;
import injection.trips.PastTripsFragmentInjector;
import co.garriren.city.transportation.presentation.client.favourites.view.fragment.FavouritesFragment;
import favourites.ui.FavouritesInjector;
import co.garriren.city.transportation.presentation.client.addfavourite.view.fragment.AddEditFavouriteFragment;
import app.ui.map3.AddEditFavouriteInjector;
import app.trip.ui2.TripDetailFragmentInjector;
import app.di.singletons.GlobalViewModel;
import co.garriren.city.transportation.presentation.servant.home.view.fragment.HomeFragmentServant;
import co.garriren.city.transportation.presentation.servant.navigation.view.fragment.NavigationServantFragment;
import co.garriren.city.transportation.presentation.servant.request.view.fragment.RequestFragment;
import app.transport.usecase.ArriveUseCase;
import app.transport.usecase.StartTripUseCase;
import app.transport.usecase.StopTripUseCase;
import app.transport.usecase.EndStopTripUseCase;
import app.transport.usecase.EndTripWithRouteUseCase;
import app.transport.usecase.ChangeCourseForTrip;
import app.transport.usecase.ChangeCourseForRoute;
import app.transport.usecase.ChangeDestinationForTrip;
import app.transport.usecase.ChangeDestinationForRoute;
import app.transport.usecase.GetLocalPointsUseCase;
import app.transport.usecase.GetGlobalByIdUseCase;
import app.transport.usecase.GetGlobalByCodeUseCase;
import navigation.NavigationServantViewModel;
import app.di.largeprovider.HomeServantViewModel;
import app.factory.service.SubscribeServiceRepository;
import app.repository2.SettingRepositoryImpl;
import app.repository2.SubscribeServiceRepositoryImpl;
import app.settings.SettingStoreImpl;
import app.transport.usecase.GetGlobalUseCase;
import app.transport.usecase.GetHeatMapUseCase;
import app.transport.usecase.GetSettingUseCase;
import app.transport.usecase.GetSubscribeServiceUseCase;
import app.transport.usecase.GetSubscribeServicesUseCase;
import app.transport.usecase.SetSettingUseCase;
import app.cache.provider.FetchGlobalUseCase;
import app.injection.session.RequestViewModel;
import app.repository2.ReservationTripRepositoryImpl;
import app.transport.usecase.AcceptTripUseCase;
import app.transport.usecase.ClearLocalTripUseCase;
import app.transport.usecase.SaveReservationTripUseCase;
import app.transport.viewmodel.LocationViewModel;
import app.transportation.di.TripLocalDataSource;
import app.di.modules.ApiFactory;
import app.di.modules.DatabaseFactory;
import app.di.modules.NetworkModule;
import app.di.modules.RepositoryModule;
import app.di.modules.RetrofitServiceFactory;
import app.di.modules.TransportationDatabaseModule;
import app.di.transport.TransportationDaoFactory;
import app.datasource.PresenterFactory;
import app.datasource.ViewStateFactory;
import app.repository2.UseCaseFactory;
import app.repository2.ValidatorFactory;
import app.transport.usecase.GetLanguagesUseCase;
import app.transport.usecase.GetStartUpInfoUseCaseFactory;
import app.transport.usecase.SendLocationUseCase;
import app.transportation.ActivityFieldInjectors;
import app.transportation.Transportation;
import app.wiring.core.ClearLocalProfileUseCase;
import app.wiring.core.HandlerFactory;
import app.wiring.core.ServiceFactory;
import repository2.AppRepository;
import repository2.ProfileStore;
import transportation.injection.servant.ServantSendLocationServiceInjector;
import transportation.injection.servant.ServantSetPositionServiceInjector;
import app.transport.usecase.SavePointUseCase;
import app.transport.usecase.GetLocalZoneUseCase;
import app.di4.AppComponent;
import app.injection.viewmodel.ViewModelProviderFactory;
import app.provider3.CoroutineDispatchers;
import app.provider3.ExceptionParser;
import app.provider3.HolderProvider;
import app.remote2.TransportApi;
import co.garriren.city.transportation.data.local.db.TransportationDatabase;
import co.garriren.city.transportation.presentation.servant.dutyService.ServantSendLocationService;
import co.garriren.city.transportation.presentation.servant.dutyService.ServantSetPositionService;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import injection3.FragmentInjector;
import co.garriren.city.transportation.presentation.client.changedestination.view.fragment.ChangeDestinationFragment;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The transportation module's component, written out in Dagger's generated style (no annotation
 * processing). App-wide, memoized: the OkHttp client, Retrofit, TransportApi, the Room database,
 * the coroutine dispatchers. Each getFeatureComponent() call builds a ScreenComponent that wires
 * data sources, repositories and use cases into the view model map and injects the screens.
 * A screen is added by giving ScreenComponent its providers, a map entry and an inject method
 * (declared in FragmentInjector), and a delegating inject here.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Memoized with DoubleCheck: the first get() builds the client, and later calls from any
     * ScreenComponent of this component return that same instance.
     */
    public final Provider<OkHttpClient> httpClientProvider;
    /**
     * Reads the memoized client, so Retrofit and the client it wraps are built together on first
     * use and reused after that.
     */
    public final Provider<Retrofit> retrofitProvider;
    /**
     * The single TransportApi that every cloud data source in ScreenComponent reaches through
     * api.get(), so all screens talk through one instance.
     */
    public final Provider<TransportApi> transportApiProvider;
    /**
     * Wraps the context given to Builder, and every get() returns that same object.
     */
    public final Provider<Context> contextProvider;
    /**
     * The Room database, memoized: settings stores, trip local data and the DAO factories all read
     * this one instance.
     */
    public final Provider<TransportationDatabase> databaseProvider;
    public final Provider<CoroutineDispatchers> dispatchersProvider;
    public final Provider<ExceptionParser> exceptionParserProvider;
    /**
     * Not memoized: each get() calls both TransportModule methods again, and nothing in this class
     * caches the result.
     */
    public final Provider<SecurePreferences> securePreferencesProvider;

    /**
     * Takes modules that Builder.build() creates new on each call, so two built components hold
     * separate clients, databases and dispatchers.
     */
    private DaggerAppComponent(TransportationDatabaseModule databaseModule, NetworkModule networkModule,
            Context context) {
        // The assignment order follows the dependencies: retrofit reads httpClientProvider and
        // transportApi reads retrofitProvider. Java rejects reading a blank final field before it
        // is assigned, so these lines can't be freely reordered.
        this.httpClientProvider = DoubleCheck.provider(ApiFactory.create(networkModule));
        this.retrofitProvider = DoubleCheck.provider(RetrofitServiceFactory.create(networkModule, httpClientProvider));
        // RepositoryModule receives the memoized Retrofit provider, so the API object is created
        // from the same Retrofit that every later request uses.
        this.transportApiProvider = DoubleCheck.provider(RepositoryModule.create(networkModule, retrofitProvider));
        // Assigned before databaseProvider, which reads it on the next line.
        this.contextProvider = InstanceFactory.create(context);
        this.databaseProvider = DoubleCheck.provider(DatabaseFactory.create(databaseModule, contextProvider));
        // One TransportModule object, captured with the context by the lambda below, serves every
        // preferences request for the component's whole life.
        TransportModule transportModule = new TransportModule();
        this.securePreferencesProvider = () -> transportModule.providePreferences(
                transportModule.provideSharedPreferences(context));
        // CoroutineDispatchers::new acts as a no-argument Provider, and DoubleCheck makes it run
        // at most once.
        this.dispatchersProvider = DoubleCheck.provider(CoroutineDispatchers::new);
        // Whatever HolderProvider.create() returns. Every view model and the ExceptionParserHolder
        // entry take their parser from this field.
        this.exceptionParserProvider = HolderProvider.create();
    }

    /**
     * Callers must call setContext before build(), or build() throws.
     */
    public static AppComponent.Builder builder() {
        return new Builder();
    }

    /**
     * A new ScreenComponent is built on every call, so its repository providers and view model map
     * are rebuilt each time. The app-wide providers are passed in by reference and stay shared.
     */
    @Override
    public FragmentInjector getFeatureComponent() {
        return new ScreenComponent(this);
    }

    /**
     * Nothing is injected into the Application.
     */
    @Override
    public void inject(Application instance) {
    }

    @Override
    public void injectSelectAddressFragment(SelectAddressFragment fragment) {
        // Each forwarding inject uses its own throwaway ScreenComponent, so no two injected
        // screens receive the same view model map or factory-provider object.
        getFeatureComponent().injectSelectAddressFragment(fragment);
    }

    @Override
    public void inject(RequirementFragment fragment) {
        getFeatureComponent().inject(fragment);
    }

    @Override
    public void inject(MapFragment fragment) {
        getFeatureComponent().inject(fragment);
    }

    @Override
    public void inject(ServantSetPositionService service) {
        // The two duty services receive use cases rather than a view model factory;
        // ScreenComponent's matching inject methods build them.
        getFeatureComponent().inject(service);
    }

    @Override
    public void inject(ServantSendLocationService service) {
        getFeatureComponent().inject(service);
    }

    @Override
    public void inject(Transportation transportation) {
        // The host activity's start-up use cases also come from a per-call ScreenComponent, over
        // the same app-wide TransportApi and database.
        getFeatureComponent().inject(transportation);
    }

    @Override
    public void inject(HomeFragmentServant fragment) {
        getFeatureComponent().inject(fragment);
    }

    @Override
    public void injectMenu(MenuFragment fragment) {
        // Forwards to a ScreenComponent whose injectMenu does nothing, so the menu fragment leaves
        // this call unchanged.
        getFeatureComponent().injectMenu(fragment);
    }

    @Override
    public void injectPastTrips(PastTripsFragment fragment) {
        getFeatureComponent().injectPastTrips(fragment);
    }

    @Override
    public void inject(TripDetailFragment fragment) {
        getFeatureComponent().inject(fragment);
    }

    @Override
    public void injectFavourites(FavouritesFragment fragment) {
        getFeatureComponent().injectFavourites(fragment);
    }

    @Override
    public void inject(AddEditFavouriteFragment fragment) {
        getFeatureComponent().inject(fragment);
    }

    @Override
    public void inject(HomeFragment fragment) {
        // The passenger home screen gets the same kind of factory provider as the other screens;
        // its HomeViewModel entry is in ScreenComponent's map.
        getFeatureComponent().inject(fragment);
    }

    @Override
    public void inject(RequestFragment fragment) {
        getFeatureComponent().inject(fragment);
    }

    @Override
    public void inject(NavigationServantFragment fragment) {
        getFeatureComponent().inject(fragment);
    }

    @Override
    public void inject(TicketFragment fragment) {
        getFeatureComponent().inject(fragment);
    }

    @Override
    public void inject(ChangeDestinationFragment fragment) {
        getFeatureComponent().inject(fragment);
    }

    @Override
    public void inject(MainFragment fragment) {
        // MainFragment goes through MainFragmentMembersInjector with the same factory provider
        // every other screen gets.
        getFeatureComponent().inject(fragment);
    }

    @Override
    public void inject(WaitFragment fragment) {
        getFeatureComponent().inject(fragment);
    }

    @Override
    public void inject(EndFragment fragment) {
        getFeatureComponent().inject(fragment);
    }

    @Override
    public void inject(NavigationFragment fragment) {
        getFeatureComponent().inject(fragment);
    }

    /**
     * Holds the one required input. A Builder can call build() more than once, and each call makes
     * an independent component with its own memoized objects.
     */
    public static final class Builder implements AppComponent.Builder {
        private Context context;

        @Override
        public AppComponent.Builder setContext(Context context) {
            // checkNotNull throws NullPointerException on a null context, so a bad value fails at
            // this call rather than later.
            this.context = Preconditions.checkNotNull(context);
            return this;
        }

        @Override
        public AppComponent build() {
            // Throws IllegalStateException when setContext was never called, because the context
            // field is still null.
            Preconditions.checkBuilderRequirement(context, Context.class);
            // Fresh module objects on each build, so the memoized singletons belong to one
            // component, not to the process.
            return new DaggerAppComponent(new TransportationDatabaseModule(), new NetworkModule(), context);
        }
    }

    /** The screens' graph: use cases and view models over the app-wide providers. */
    public static final class ScreenComponent implements FragmentInjector {
        /**
         * Source of the app-wide providers that every repository and view model here is built on.
         */
        public final DaggerAppComponent appComponent;
        /**
         * Holds the unmodifiable map built in the constructor; InstanceFactory returns that same
         * map on every get().
         */
        public final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMapProvider;
        public final Provider<? extends ViewModelProvider.Factory> viewModelFactoryProvider;
        /**
         * Each repository provider is whatever its factory's create call returns. This class adds
         * no memoization, so whether two get() calls share an object is up to those factories.
         */
        public final Provider<AppRepository> generalRepositoryProvider;
        public final Provider<ProfileStore> profileStoreProvider;
        public final Provider<TripRequestRepository> requestRepositoryProvider;
        public final Provider<AddressRepository> addressRepositoryProvider;
        public final Provider<FavouriteRepository> favouriteRepositoryProvider;
        public final Provider<TripRepository> tripRepositoryProvider;
        public final Provider<TripStore> tripStoreProvider;
        public final Provider<TaskRepository> taskRepositoryProvider;
        public final Provider<SessionStore> sessionStoreProvider;
        public final Provider<ServicesRepository> servicesRepositoryProvider;

        /**
         * The raw casts store each factory's result under the repository interface type that the
         * use cases take. The compiler can't check those types, hence the suppressed warnings.
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        ScreenComponent(DaggerAppComponent appComponent) {
            this.appComponent = appComponent;
            // AppRepository feeds the most use cases: start-up info, languages, settings service,
            // active task, discounts, support number, tickets, location sending, global data and
            // the heat map all take it.
            this.generalRepositoryProvider = (Provider) UseCaseFactory.create(ViewStateFactory.create(
                    PresenterFactory.create(appComponent.transportApiProvider)));
            // ProfileStore sits on the Room database, not the network.
            this.profileStoreProvider = (Provider) ValidatorFactory.create(
                    TransportationDaoFactory.create(appComponent.databaseProvider));
            // Kept as a Provider so the lambdas below call get() lazily, each time they build a
            // data source, rather than at construction.
            Provider<TransportApi> api = appComponent.transportApiProvider;
            // Each get() of this lambda wraps a new CloudRequestDataSource around the memoized
            // TransportApi. Whether FormatterFactory reuses the result is up to that factory.
            this.requestRepositoryProvider = (Provider) FormatterFactory.create(
                    () -> new CloudRequestDataSourceHolder(new CloudRequestDataSource(api.get())));
            this.addressRepositoryProvider = (Provider) InteractorFactory.create(
                    () -> new CloudAddressRepository(new CloudAddressDataSource(api.get())));
            // Favourites combine a network path (ConfigFactory over api) with a database path.
            // favourites.TransportationDaoFactory is fully qualified because
            // app.di.transport.TransportationDaoFactory is the one imported.
            this.favouriteRepositoryProvider = (Provider) RepositoryFactory.create(
                    ReaderFactory.create(ConfigFactory.create(api)),
                    favourites.TransportationDaoFactory.create(appComponent.databaseProvider));
            this.tripRepositoryProvider = (Provider) ManagerFactory.create(
                    SessionPresenterFactory.create(SessionMapperFactory.create(api)));
            // Fully qualified for the same reason: this RepositoryFactory is
            // app.transportation.di2's, while the imported one is app.repository2's.
            this.tripStoreProvider = (Provider) ControllerFactory.create(
                    app.transportation.di2.RepositoryFactory.create(appComponent.databaseProvider));
            this.taskRepositoryProvider = (Provider) MapperFactory.create(
                    SecondaryProviderFactory.create(ProviderFactory.create(api)));
            // Reads the component's uncached preferences provider, so discount use cases built
            // from it reach the preferences through a new TransportModule call.
            this.sessionStoreProvider = (Provider) DataSourceFactory.create(appComponent.securePreferencesProvider);
            this.servicesRepositoryProvider = (Provider) ConverterFactory.create(
                    SessionStateFactory.create(SessionProviderFactory.create(api)));
            Provider<CoroutineDispatchers> dispatchers = appComponent.dispatchersProvider;
            Provider<ExceptionParser> errors = appComponent.exceptionParserProvider;
            // Insertion-ordered and keyed by view model class. Each value builds a new view model
            // with new use cases on every get(). The lambdas read the repository fields, so all of
            // them must already be assigned at this point.
            Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels = new LinkedHashMap<>();
            // Example: asking for WaitViewModel calls requestRepositoryProvider.get() once and
            // wraps it in a new CancelRequestUseCase. It then passes that with the shared
            // dispatchers and the parser.
            viewModels.put(WaitViewModel.class, () -> new WaitViewModel(dispatchers.get(),
                    new CancelRequestUseCase(requestRepositoryProvider.get()), errors.get()));
            viewModels.put(SelectAddressViewModel.class, () -> new SelectAddressViewModel(dispatchers.get(),
                    new GetAddressUseCase(addressRepositoryProvider.get()),
                    new GetProfileTableUseCase(profileStoreProvider.get()),
                    new FetchFavouritesUseCase(favouriteRepositoryProvider.get()), errors.get()));
            viewModels.put(MapViewModel.class, () -> new MapViewModel(dispatchers.get(),
                    new GetAddressUseCase(addressRepositoryProvider.get()), errors.get()));
            // Keyed by ExceptionParserHolder itself, so it is built through the same factory as
            // the screens' view models.
            viewModels.put(ExceptionParserHolder.class, () -> new ExceptionParserHolder(errors.get()));
            viewModels.put(AddFavoriteViewModel.class, () -> new AddFavoriteViewModel(dispatchers.get(),
                    new GetAddressUseCase(addressRepositoryProvider.get()),
                    new CreateFavouriteUseCase(favouriteRepositoryProvider.get()),
                    new AddFavouriteUseCase(favouriteRepositoryProvider.get()), errors.get()));
            // Several use cases here call tripRepositoryProvider.get() separately; they share one
            // repository only if that provider reuses its value.
            viewModels.put(ChangeDestinationViewModel.class, () -> new ChangeDestinationViewModel(dispatchers.get(),
                    new GetAddressUseCase(addressRepositoryProvider.get()),
                    new EndTripUseCase(tripRepositoryProvider.get()),
                    new ChangeDestinationRequestUseCase(tripRepositoryProvider.get()),
                    new GetCurrentTripInfoUseCase(tripStoreProvider.get()),
                    new GetTaskPointUseCase(tripRepositoryProvider.get()),
                    new GetProfileTableUseCase(profileStoreProvider.get()), errors.get()));
            viewModels.put(EndViewModel.class, () -> new EndViewModel(dispatchers.get(),
                    new ClearLocalDataUseCase(tripStoreProvider.get()),
                    new GlobalRouteUseCase(tripRepositoryProvider.get()),
                    new GlobalBoundsUseCase(tripRepositoryProvider.get()), errors.get()));
            viewModels.put(FavouritesViewModel.class, () -> new FavouritesViewModel(dispatchers.get(),
                    new GetFavouritesUseCase(favouriteRepositoryProvider.get()),
                    new SaveFavouriteUseCase(favouriteRepositoryProvider.get()), errors.get()));
            viewModels.put(PastTripsViewModel.class, () -> new PastTripsViewModel(dispatchers.get(),
                    new GetTasksByIndexUseCase(taskRepositoryProvider.get()),
                    new GetDetailTaskUseCase(taskRepositoryProvider.get()),
                    new GetTasksUseCase(taskRepositoryProvider.get()),
                    new GetServantTaskDetailUseCase(taskRepositoryProvider.get()), errors.get()));
            // Created through ScreenFactory.newInstance instead of a constructor. Its discount
            // save and read go through sessionStoreProvider, and so through the uncached
            // preferences.
            viewModels.put(NavigationViewModel.class, () -> ScreenFactory.newInstance(dispatchers.get(),
                    new SetPositionUseCase(tripRepositoryProvider.get()),
                    new GetAddressUseCase(addressRepositoryProvider.get()),
                    new EndTripUseCase(tripRepositoryProvider.get()),
                    new ChangeCourseForSegment(tripRepositoryProvider.get()),
                    new ChangeDestinationRequestUseCase(tripRepositoryProvider.get()),
                    new GetDiscountCodeUseCase(generalRepositoryProvider.get()),
                    new GetPaymentMethodsUseCase(requestRepositoryProvider.get()),
                    new GetCurrentTripInfoUseCase(tripStoreProvider.get()),
                    new ChangePaymentMethodUseCase(tripRepositoryProvider.get()),
                    new GetProfileTableUseCase(profileStoreProvider.get()),
                    new SavePaymentUseCase(tripStoreProvider.get()),
                    new GetTaskPointUseCase(tripRepositoryProvider.get()),
                    new GetSupportNumberUseCase(generalRepositoryProvider.get()),
                    new GetCancelReasonUseCase(tripRepositoryProvider.get()),
                    new SaveDiscountUseCase(sessionStoreProvider.get()),
                    new GetDiscountUseCase(sessionStoreProvider.get()), errors.get()));
            // Also saves and reads the discount through the session store. Pricing, payment
            // methods and new requests all go through the request repository, while the current
            // trip is saved to and cleared from the trip store.
            viewModels.put(HomeViewModel.class, () -> new HomeViewModel(dispatchers.get(),
                    new GetServiceDetailUseCase(servicesRepositoryProvider.get()),
                    new GetPriceUseCase(requestRepositoryProvider.get()),
                    new GetAddressUseCase(addressRepositoryProvider.get()),
                    new SearchAddressUseCase(addressRepositoryProvider.get()),
                    new SendLocationUseCase(generalRepositoryProvider.get()),
                    new GetDiscountCodeUseCase(generalRepositoryProvider.get()),
                    new SaveCurrentTripUseCase(tripStoreProvider.get()),
                    new ClearLocalDataUseCase(tripStoreProvider.get()),
                    new GetProfileTableUseCase(profileStoreProvider.get()),
                    new GetPaymentMethodsUseCase(requestRepositoryProvider.get()),
                    new GetFavouritesUseCase(favouriteRepositoryProvider.get()),
                    new NewRequestUseCase(requestRepositoryProvider.get()),
                    new SaveDiscountUseCase(sessionStoreProvider.get()),
                    new GetDiscountUseCase(sessionStoreProvider.get()), errors.get()));
            viewModels.put(TicketViewModel.class, () -> new TicketViewModel(dispatchers.get(),
                    new GetSupportNumberUseCase(generalRepositoryProvider.get()),
                    new CreateTicketUseCase(generalRepositoryProvider.get()), errors.get()));
            // No dependencies: the provider just calls the no-argument constructor, as
            // GlobalViewModel's does below.
            viewModels.put(LocationViewModel.class, LocationViewModel::new);
            viewModels.put(MainViewModel.class, () -> {
                // One settings repository over the memoized database serves both SetSettingUseCase
                // and GetSettingUseCase of this view model.
                SettingRepositoryImpl settings = new SettingRepositoryImpl(
                        new SettingStoreImpl(appComponent.databaseProvider.get()));
                return new MainViewModel(dispatchers.get(),
                        new GetActiveTaskUseCase(generalRepositoryProvider.get()),
                        new GlobalRouteUseCase(tripRepositoryProvider.get()),
                        ServiceFactory.newInstance(generalRepositoryProvider.get()),
                        HandlerFactory.newInstance(profileStoreProvider.get()),
                        new SetSettingUseCase(settings), new GetSettingUseCase(settings), errors.get());
            });
            viewModels.put(GlobalViewModel.class, GlobalViewModel::new);
            viewModels.put(RequestViewModel.class, () -> new RequestViewModel(dispatchers.get(),
                    new AcceptTripUseCase(tripRepositoryProvider.get()),
                    new SaveReservationTripUseCase(new ReservationTripRepositoryImpl(
                            new TripLocalDataSource(appComponent.databaseProvider.get()))),
                    new FetchGlobalUseCase(requestRepositoryProvider.get()),
                    new FetchGlobalInfoUseCase(requestRepositoryProvider.get()),
                    new ClearLocalTripUseCase(tripStoreProvider.get()), errors.get()));
            // Unlike MainViewModel, the setting use cases here each get their own
            // SettingRepositoryImpl, and the two subscribe-service use cases each get their own
            // SubscribeServiceRepository. They all sit on the same database or TransportApi
            // instance.
            viewModels.put(HomeServantViewModel.class, () -> new HomeServantViewModel(dispatchers.get(),
                    new GetSubscribeServicesUseCase(new SubscribeServiceRepositoryImpl(new SubscribeServiceRepository(api.get()))),
                    new GetGlobalUseCase(generalRepositoryProvider.get()),
                    new SetSettingUseCase(new SettingRepositoryImpl(new SettingStoreImpl(appComponent.databaseProvider.get()))),
                    new GetSettingUseCase(new SettingRepositoryImpl(new SettingStoreImpl(appComponent.databaseProvider.get()))),
                    new GetProfileTableUseCase(profileStoreProvider.get()),
                    new GetHeatMapUseCase(generalRepositoryProvider.get()),
                    new GetSubscribeServiceUseCase(new SubscribeServiceRepositoryImpl(new SubscribeServiceRepository(api.get()))),
                    errors.get()));
            viewModels.put(NavigationServantViewModel.class, () -> {
                // Fetched once so every trip use case of this view model receives the same
                // repository object, whatever scope tripRepositoryProvider has.
                TripRepository trips = tripRepositoryProvider.get();
                return new NavigationServantViewModel(dispatchers.get(),
                        new ArriveUseCase(trips), new StartTripUseCase(trips),
                        new GetAddressUseCase(addressRepositoryProvider.get()),
                        new StopTripUseCase(trips), new EndStopTripUseCase(trips), new EndTripWithRouteUseCase(trips),
                        new EndTripUseCase(trips), new ChangeCourseForTrip(trips), new ChangeCourseForRoute(trips),
                        new ChangeDestinationForTrip(trips), new ChangeDestinationForRoute(trips),
                        new GetLocalPointsUseCase(tripStoreProvider.get()),
                        new GetProfileTableUseCase(profileStoreProvider.get()),
                        new GetSupportNumberUseCase(generalRepositoryProvider.get()),
                        new GetGlobalByIdUseCase(trips), new GetGlobalByCodeUseCase(trips),
                        new GetCancelReasonUseCase(trips), errors.get());
            });
            // Wrapped as unmodifiable, so no entry can be added or removed after construction; a
            // put would throw UnsupportedOperationException.
            this.viewModelMapProvider = InstanceFactory.create(Collections.unmodifiableMap(viewModels));
            // The factory that every screen receives, built over the map provider. A view model
            // class not put in the map above has no provider for it to draw on.
            this.viewModelFactoryProvider = ViewModelProviderFactory.create(viewModelMapProvider);
        }

        @Override
        public void inject(ServantSetPositionService service) {
            // One TripStore backs the four local use cases the service gets; only the position use
            // case goes to the trip repository.
            TripStore points = tripStoreProvider.get();
            ServantSetPositionServiceInjector.injectDutyRepository(service, new SavePointUseCase(points));
            ServantSetPositionServiceInjector.injectPositionTracker(service, new ClearLocalTripUseCase(points));
            ServantSetPositionServiceInjector.injectLocationClient(service, new GetLocalPointsUseCase(points));
            ServantSetPositionServiceInjector.injectClock(service, new GetLocalZoneUseCase(points));
            ServantSetPositionServiceInjector.injectPositionRepository(service, new SetPositionUseCase(tripRepositoryProvider.get()));
        }

        @Override
        public void inject(ServantSendLocationService service) {
            // The location-sending service needs only AppRepository, through SendLocationUseCase.
            ServantSendLocationServiceInjector.injectLocationManager(service,
                    new SendLocationUseCase(generalRepositoryProvider.get()));
        }

        @Override
        public void injectSelectAddressFragment(SelectAddressFragment fragment) {
            // Screens get a Provider of the factory rather than the factory itself, so they take
            // it only when they create view models.
            SelectAddressFragmentInjector.injectViewModelFactory(fragment, factory());
        }

        @Override
        public void inject(RequirementFragment fragment) {
            RequirementFragmentInjector.injectViewModelFactory(fragment, factory());
        }

        @Override
        public void inject(MapFragment fragment) {
            MapFragmentInjector.injectViewModel(fragment, factory());
        }

        @Override
        public void inject(Transportation transportation) {
            // Both stores are fetched once and shared by the activity's use cases: AppRepository
            // serves start-up, language and settings, and ProfileStore serves token and profile
            // removal.
            AppRepository repository = generalRepositoryProvider.get();
            ProfileStore profiles = profileStoreProvider.get();
            ActivityFieldInjectors.injectStartUpInfoUseCase(transportation,
                    GetStartUpInfoUseCaseFactory.provideGetStartUpInfoUseCase(repository));
            ActivityFieldInjectors.injectGetLanguageStringUseCase(transportation, new GetLanguagesUseCase(repository));
            ActivityFieldInjectors.injectSettingsStore(transportation, ServiceFactory.newInstance(repository));
            ActivityFieldInjectors.injectTokenStore(transportation, HandlerFactory.newInstance(profiles));
            ActivityFieldInjectors.injectRemoveProfileUseCase(transportation, new ClearLocalProfileUseCase(profiles));
        }

        @Override
        public void inject(TicketFragment fragment) {
            TicketFragmentInjector.injectViewModelProvider(fragment, factory());
        }

        @Override
        public void inject(HomeFragmentServant fragment) {
            // The servant home screen takes the factory through its injector's injectProvider; its
            // HomeServantViewModel entry draws on subscribe services, settings and the heat map.
            HomeFragmentServantInjector.injectProvider(fragment, factory());
        }

        /** The menu has no injected members. */
        @Override
        public void injectMenu(MenuFragment fragment) {
        }

        @Override
        public void injectPastTrips(PastTripsFragment fragment) {
            PastTripsFragmentInjector.injectViewModel(fragment, factory());
        }

        @Override
        public void inject(TripDetailFragment fragment) {
            TripDetailFragmentInjector.injectMembers(fragment, factory());
        }

        @Override
        public void injectFavourites(FavouritesFragment fragment) {
            FavouritesInjector.injectViewModelFactory(fragment, factory());
        }

        @Override
        public void inject(AddEditFavouriteFragment fragment) {
            AddEditFavouriteInjector.injectViewModelFactory(fragment, factory());
        }

        @Override
        public void inject(HomeFragment fragment) {
            HomeFragmentInjector.injectViewModelFactory(fragment, factory());
        }

        @Override
        public void inject(RequestFragment fragment) {
            // This screen, and the servant navigation, change-destination and passenger navigation
            // screens below, expose a factory field that is set directly, with no injector class.
            fragment.factory = factory();
        }

        @Override
        public void inject(NavigationServantFragment fragment) {
            fragment.factory = factory();
        }

        @Override
        public void inject(ChangeDestinationFragment fragment) {
            fragment.factory = factory();
        }

        @Override
        public void inject(MainFragment fragment) {
            MainFragmentMembersInjector.injectMainFragment(fragment, factory());
        }

        @Override
        public void inject(WaitFragment fragment) {
            WaitFragmentInjector.injectFactory(fragment, factory());
        }

        @Override
        public void inject(EndFragment fragment) {
            EndFragmentInjector.injectMembers(fragment, factory());
        }

        @Override
        public void inject(NavigationFragment fragment) {
            fragment.factory = factory();
        }

        @SuppressWarnings("unchecked")
        public Provider<ViewModelProvider.Factory> factory() {
            // Only narrows the wildcard: the stored provider yields some ViewModelProvider.Factory
            // subtype, and every such value is a Factory, so callers see a plain Provider of
            // Factory.
            return (Provider<ViewModelProvider.Factory>) viewModelFactoryProvider;
        }
    }
}
