/*
 * Wires the app's dependency graph with Dagger's runtime helpers, in two levels. AppComponent2
 * holds the app-wide singletons: an HTTP client feeding Retrofit, which feeds the TransportApi,
 * plus the database and the dispatchers, each cached by DoubleCheck, and preference providers
 * built from the supplied Context. ScreenComponent is created fresh on every getFeatureComponent
 * call and reads those singletons through the static accessor methods. It chains data sources into
 * repositories, use cases and view-model providers, then collects 21 view-model providers into a
 * class-keyed map behind a ViewModelProviderFactory. Fragments receive that factory lazily, while
 * the two servant services and Transportation get use cases built directly with new objects per
 * call. A component must come from AppComponentBuilder with a context set, and initialize must
 * finish before initialize2 because the second reads providers the first assigns.
 */
package app.di4;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;

import addfavourite.AddEditFavouriteViewModel;
import addfavourite.AddEditFavouriteViewModel_Factory;
import addfavouriteview.AddEditFavouriteFragment_MembersInjector;
import changedestination.viewmodel.ChangeDestinationViewModel;
import changedestination.ChangeDestinationViewModel_Factory;
import changedestinationview.ChangeDestinationFragment_MembersInjector;
import co.garriren.city.transportation.data.local.db.TransportationDatabase;
import co.garriren.city.transportation.presentation.client.addfavourite.view.fragment.AddEditFavouriteFragment;
import co.garriren.city.transportation.presentation.client.changedestination.view.fragment.ChangeDestinationFragment;
import co.garriren.city.transportation.presentation.client.end.view.EndFragment;
import co.garriren.city.transportation.presentation.client.favourites.view.fragment.FavouritesFragment;
import co.garriren.city.transportation.presentation.client.home.view.fragment.HomeFragment;
import co.garriren.city.transportation.presentation.client.map.view.MapFragment;
import co.garriren.city.transportation.presentation.client.navigation.view.fragment.NavigationFragment;
import co.garriren.city.transportation.presentation.client.requirement.view.fragment.RequirementFragment;
import co.garriren.city.transportation.presentation.client.selectedaddress.view.fragment.SelectAddressFragment;
import co.garriren.city.transportation.presentation.client.wait.view.WaitFragment;
import co.garriren.city.transportation.presentation.main.main.view.MainFragment;
import co.garriren.city.transportation.presentation.main.ticket.view.TicketFragment;
import co.garriren.city.transportation.presentation.main.tripdetails.view.fragment.TripDetailFragment;
import co.garriren.city.transportation.presentation.main.trips.view.fragment.PastTripsFragment;
import co.garriren.city.transportation.presentation.menu.view.fragment.MenuFragment;
import co.garriren.city.transportation.presentation.servant.dutyService.ServantSendLocationService;
import co.garriren.city.transportation.presentation.servant.dutyService.ServantSetPositionService;
import co.garriren.city.transportation.presentation.servant.home.view.fragment.HomeFragmentServant;
import co.garriren.city.transportation.presentation.servant.navigation.view.fragment.NavigationServantFragment;
import co.garriren.city.transportation.presentation.servant.request.view.fragment.RequestFragment;
import app.provider3.CoroutineDispatchers;
import core.CoroutineDispatchers_Factory;
import core.ErrorHandler_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dutyservice.ServantSendLocationService_MembersInjector;
import dutyservice.ServantSetPositionService_MembersInjector;
import app.client.end.EndViewModel;
import end.EndViewModel_Factory;
import endview.EndFragment_MembersInjector;
import favourites.FavouritesViewModel;
import favourites.FavouritesViewModel_Factory;
import favouritesview.FavouritesFragment_MembersInjector;
import feature.FeatureComponent;
import client.home.viewmodel2.HomeViewModel;
import home.HomeViewModel_Factory;
import app.di.largeprovider.HomeServantViewModel;
import homeservant.HomeServantViewModel_Factory;
import homeservantview.HomeFragmentServant_MembersInjector;
import homeview.HomeFragment_MembersInjector;
import localcard.CardLocalDataSource;
import localcard.CardLocalDataSource_Factory;
import localfavourite.FavouriteLocalDataSource;
import localfavourite.FavouriteLocalDataSource_Factory;
import locallocation.LocationLocalDataSource;
import locallocation.LocationLocalDataSource_Factory;
import localplace.PlaceLocalDataSource;
import localplace.PlaceLocalDataSource_Factory;
import localtripstate.TripStateLocalDataSource;
import localtripstate.TripStateLocalDataSource_Factory;
import main.MainViewModel;
import main.MainViewModel_Factory;
import mainview.MainFragment_MembersInjector;
import app.map.viewmodel.MapViewModel;
import map.MapViewModel_Factory;
import mapview.MapFragment_MembersInjector;
import menu.MenuViewModel;
import menu.MenuViewModel_Factory;
import app.di.modules.ApiFactory;
import app.di.modules.DatabaseFactory;
import app.di.modules.NetworkModule;
import app.di.modules.RepositoryModule;
import app.di.modules.RetrofitServiceFactory;
import app.di.modules.TransportationDatabaseModule;
import navigation.viewmodel.NavigationViewModel;
import navigation.NavigationViewModel_Factory;
import navigationservant.NavigationServantViewModel;
import navigationservant.NavigationServantViewModel_Factory;
import navigationservantview.NavigationServantFragment_MembersInjector;
import navigationview.NavigationFragment_MembersInjector;
import trips.viewmodel.PastTripsViewModel;
import pasttrips.PastTripsViewModel_Factory;
import pasttripsview.PastTripsFragment_MembersInjector;
import prefs.SecurePreferences;
import app.remote2.TransportApi;
import remotediscount.DiscountApiDataSource;
import remotediscount.DiscountApiDataSource_Factory;
import remotediscount.DiscountRemoteDataSource;
import remotediscount.DiscountRemoteDataSource_Factory;
import remotefavourite.FavouriteApiDataSource;
import remotefavourite.FavouriteApiDataSource_Factory;
import remotefavourite.FavouriteRemoteDataSource;
import remotefavourite.FavouriteRemoteDataSource_Factory;
import remotepayment.PaymentApiDataSource;
import remotepayment.PaymentApiDataSource_Factory;
import remotepayment.PaymentRemoteDataSource;
import remotepayment.PaymentRemoteDataSource_Factory;
import remotereport.ReportApiDataSource;
import remotereport.ReportApiDataSource_Factory;
import remotereport.ReportRemoteDataSource;
import remotereport.ReportRemoteDataSource_Factory;
import remoteroute.RouteApiDataSource;
import remoteroute.RouteApiDataSource_Factory;
import remoteroute.RouteRemoteDataSource;
import remoteroute.RouteRemoteDataSource_Factory;
import remoteservant.ServantApiDataSource;
import remoteservant.ServantApiDataSource_Factory;
import remoteservant.ServantRemoteDataSource;
import remoteservant.ServantRemoteDataSource_Factory;
import remotetrip.TripApiDataSource;
import remotetrip.TripApiDataSource_Factory;
import remotetrip.TripRemoteDataSource;
import remotetrip.TripRemoteDataSource_Factory;
import remoteuser.UserApiDataSource;
import remoteuser.UserApiDataSource_Factory;
import remoteuser.UserRemoteDataSource;
import remoteuser.UserRemoteDataSource_Factory;
import repository.CardRepositoryImpl;
import repository.CardRepositoryImpl_Factory;
import repository.DiscountRepositoryImpl;
import repository.DiscountRepositoryImpl_Factory;
import app.repository2.FavouriteRepositoryImpl;
import repository.FavouriteRepositoryImpl_Factory;
import repository.LocationRepositoryImpl;
import repository.LocationRepositoryImpl_Factory;
import repository.PaymentRepositoryImpl;
import repository.PaymentRepositoryImpl_Factory;
import repository.PlaceRepositoryImpl;
import repository.PlaceRepositoryImpl_Factory;
import repository.ReportRepositoryImpl;
import repository.ReportRepositoryImpl_Factory;
import repository.RouteRepositoryImpl;
import repository.RouteRepositoryImpl_Factory;
import repository.ServantRepositoryImpl;
import repository.ServantRepositoryImpl_Factory;
import app.repository2.SettingRepositoryImpl;
import repository.SettingRepositoryImpl_Factory;
import app.repository2.TripRepositoryImpl;
import repository.TripRepositoryImpl_Factory;
import repository.TripStateRepositoryImpl;
import repository.TripStateRepositoryImpl_Factory;
import repository.UserRepositoryImpl;
import repository.UserRepositoryImpl_Factory;
import app.injection.session.RequestViewModel;
import request.RequestViewModel_Factory;
import requestview.RequestFragment_MembersInjector;
import requirement.RequirementViewModel;
import requirement.RequirementViewModel_Factory;
import requirementview.RequirementFragment_MembersInjector;
import app.transport.usecase.GetAddressUseCase;
import route.GetAddressUseCase_Factory;
import route.GetDistanceUseCase;
import route.GetDistanceUseCase_Factory;
import route.GetRouteUseCase;
import route.GetRouteUseCase_Factory;
import app.transport.usecase.SearchAddressUseCase;
import route.SearchAddressUseCase_Factory;
import module.SelectAddressViewModel;
import selectaddress.SelectAddressViewModel_Factory;
import selectaddressview.SelectAddressFragment_MembersInjector;
import shared.SharedViewModel;
import shared.SharedViewModel_Factory;
import splash.SplashViewModel;
import splash.SplashViewModel_Factory;
import app.di.provider.TicketViewModel;
import ticket.TicketViewModel_Factory;
import ticketview.TicketFragment_MembersInjector;
import toolbar.ToolbarViewModel;
import toolbar.ToolbarViewModel_Factory;
import transport.SecurePreferencesFactory;
import transport.SharedPreferencesFactory;
import transport.di.TransportModule;
import app.transportation.Transportation;
import transportation.Transportation_MembersInjector;
import tripdetail.TripDetailViewModel;
import tripdetail.TripDetailViewModel_Factory;
import tripdetailview.TripDetailFragment_MembersInjector;
import tripstate.ClearTripStateUseCase;
import tripstate.GetServantStatusUseCase;
import tripstate.GetServantStatusUseCase_Factory;
import tripstate.SaveTripStateUseCase;
import tripstate.SaveTripStateUseCase_Factory;
import usecase.AcceptRequestUseCase;
import usecase.AcceptRequestUseCase_Factory;
import app.transport.usecase.AddFavouriteUseCase;
import usecase.AddFavouriteUseCase_Factory;
import usecase.ApplyDiscountUseCase;
import usecase.ApplyDiscountUseCase_Factory;
import app.transport.usecase.ArriveUseCase;
import usecase.ArriveUseCase_Factory;
import app.cache.provider.CancelRequestUseCase;
import usecase.CancelRequestUseCase_Factory;
import usecase.CancelTripUseCase;
import usecase.CancelTripUseCase_Factory;
import usecase.ChangeDutyUseCase;
import usecase.ChangeDutyUseCase_Factory;
import usecase.ChangeServantStatusUseCase;
import usecase.ChangeServantStatusUseCase_Factory;
import usecase.ClearLocationsUseCase;
import usecase.CreateRequestUseCase;
import usecase.CreateRequestUseCase_Factory;
import app.transport.usecase.CreateTicketUseCase;
import usecase.CreateTicketUseCase_Factory;
import usecase.DeleteFavouriteUseCase;
import usecase.DeleteFavouriteUseCase_Factory;
import usecase.DeleteReportUseCase;
import usecase.DeleteReportUseCase_Factory;
import usecase.DropOffUseCase;
import usecase.DropOffUseCase_Factory;
import usecase.EditFavouriteUseCase;
import usecase.EditFavouriteUseCase_Factory;
import app.transport.usecase.EndTripUseCase;
import usecase.EndTripUseCase_Factory;
import usecase.FindFavouriteUseCase;
import usecase.FindFavouriteUseCase_Factory;
import usecase.GetActiveRequestUseCase;
import usecase.GetActiveRequestUseCase_Factory;
import app.transport.usecase.GetActiveTaskUseCase;
import usecase.GetActiveTaskUseCase_Factory;
import usecase.GetBalanceUseCase;
import usecase.GetBalanceUseCase_Factory;
import usecase.GetCardsUseCase;
import usecase.GetCardsUseCase_Factory;
import usecase.GetCurrentLocationUseCase;
import usecase.GetCurrentLocationUseCase_Factory;
import usecase.GetCurrentTripUseCase;
import usecase.GetCurrentTripUseCase_Factory;
import usecase.GetDestinationUseCase;
import usecase.GetDestinationUseCase_Factory;
import app.transport.usecase.GetDiscountUseCase;
import usecase.GetDiscountUseCase_Factory;
import usecase.GetEstimatedTimeUseCase;
import usecase.GetEstimatedTimeUseCase_Factory;
import app.transport.usecase.GetFavouritesUseCase;
import usecase.GetFavouritesUseCase_Factory;
import usecase.GetLastLocationUseCase;
import usecase.GetLastLocationUseCase_Factory;
import usecase.GetLastTripUseCase;
import usecase.GetLastTripUseCase_Factory;
import usecase.GetLocationsUseCase;
import usecase.GetNearbyServantsUseCase;
import usecase.GetNearbyServantsUseCase_Factory;
import usecase.GetOriginUseCase;
import usecase.GetOriginUseCase_Factory;
import app.transport.usecase.GetPaymentMethodsUseCase;
import usecase.GetPaymentMethodsUseCase_Factory;
import app.transport.usecase.GetPriceUseCase;
import usecase.GetPriceUseCase_Factory;
import usecase.GetRecentPlacesUseCase;
import usecase.GetRecentPlacesUseCase_Factory;
import usecase.GetReportDetailUseCase;
import usecase.GetReportDetailUseCase_Factory;
import usecase.GetReportsUseCase;
import usecase.GetReportsUseCase_Factory;
import usecase.GetRequestsUseCase;
import usecase.GetRequestsUseCase_Factory;
import usecase.GetServantCreditUseCase;
import usecase.GetServantCreditUseCase_Factory;
import usecase.GetServantIncomeUseCase;
import usecase.GetServantIncomeUseCase_Factory;
import usecase.GetServantProfileUseCase;
import usecase.GetServantProfileUseCase_Factory;
import usecase.GetServantRequestUseCase;
import usecase.GetServantTicketsUseCase;
import usecase.GetServantTicketsUseCase_Factory;
import app.transport.usecase.GetSettingUseCase;
import usecase.GetSettingUseCase_Factory;
import usecase.GetTicketUseCase;
import usecase.GetTicketUseCase_Factory;
import usecase.GetTripStateUseCase;
import usecase.GetTripStateUseCase_Factory;
import usecase.GetUserUseCase;
import usecase.GetUserUseCase_Factory;
import usecase.PickUpUseCase;
import usecase.PickUpUseCase_Factory;
import usecase.RateTripUseCase;
import usecase.RateTripUseCase_Factory;
import usecase.RegisterDeviceTokenUseCase;
import usecase.RegisterDeviceTokenUseCase_Factory;
import usecase.RejectRequestUseCase;
import usecase.RejectRequestUseCase_Factory;
import usecase.ReverseGeocodeUseCase;
import usecase.ReverseGeocodeUseCase_Factory;
import usecase.SaveCardUseCase;
import usecase.SaveCardUseCase_Factory;
import usecase.SaveLocationUseCase;
import usecase.SaveLocationUseCase_Factory;
import usecase.SaveRecentPlaceUseCase;
import usecase.SaveRecentPlaceUseCase_Factory;
import usecase.SaveSettingUseCase;
import usecase.SaveSettingUseCase_Factory;
import app.transport.usecase.SendLocationUseCase;
import usecase.SendLocationUseCase_Factory;
import usecase.SendReportUseCase;
import usecase.SendReportUseCase_Factory;
import app.transport.usecase.SetPositionUseCase;
import usecase.SetPositionUseCase_Factory;
import app.transport.usecase.StartTripUseCase;
import usecase.StartTripUseCase_Factory;
import usecase.UpdateLocationUseCase;
import usecase.UpdateLocationUseCase_Factory;
import usecase.UpdateServantProfileUseCase;
import usecase.UpdateServantProfileUseCase_Factory;
import usecase.UpdateUserUseCase;
import usecase.UpdateUserUseCase_Factory;
import viewmodel.ViewModelProviderFactory;
import viewmodel.ViewModelProviderFactory_Factory;
import app.factory.presenter.WaitViewModel;
import wait.WaitViewModel_Factory;
import waitview.WaitFragment_MembersInjector;

import java.util.Map;

import javax.inject.Provider;

import retrofit2.Retrofit;

import wz.x_2;

public final class AppComponent2 implements AppComponent {
   /**
    * Holds the object ApiFactory builds from the NetworkModule; DoubleCheck makes every get return
    * the one instance, so the Retrofit provider below always receives the same client.
    */
   public Provider<x_2> httpClientProvider;

   /**
    * Retrofit built by RetrofitServiceFactory from the network module and the cached client;
    * cached itself, so Retrofit is created once, on the first get, not when initialize runs.
    */
   public Provider<Retrofit> retrofitProvider;

   /**
    * The TransportApi from RepositoryModule, cached so that every API data source, whether built
    * by a ScreenComponent factory or by the direct methods such as servantApiDataSource, talks
    * through one instance.
    */
   public Provider<TransportApi> networkClientProvider;

   /**
    * Wraps the Context given to the builder; it is a fixed value, so every get returns that same
    * object.
    */
   public Provider<Context> contextProvider;

   /**
    * One TransportationDatabase per AppComponent2, read by the favourite, place, location,
    * trip-state and card local data sources, so all of them share it across every ScreenComponent.
    */
   public Provider<TransportationDatabase> databaseProvider;

   /**
    * Despite its name this holds CoroutineDispatchers; it is cached and passed as the first
    * argument to every view-model factory except the toolbar, shared and splash ones.
    */
   public Provider<CoroutineDispatchers> analyticsProvider;

   /**
    * Not wrapped in DoubleCheck, so this component does not cache the SharedPreferences; whether
    * repeated gets return one object depends on the transport module.
    */
   public Provider<SharedPreferences> sharedPreferencesProvider;

   /**
    * Built from the uncached shared-preferences provider and itself uncached here; in the shown
    * code its only reader is SettingRepositoryImpl_Factory, through tokenStoreProviderOf.
    */
   public Provider<SecurePreferences> tokenStoreProvider;

   /**
    * Self reference handed to each new ScreenComponent so the nested class can reach the parent's
    * providers.
    */
   public final AppComponent2 appComponent = this;

  /**
   * Returns the raw Provider, so callers cast the result of get, as servantApiDataSource does with
   * (TransportApi).
   */
  public static Provider networkClientProviderOf(AppComponent2 appComponent) {
    return appComponent.networkClientProvider;
  }

  /**
   * Raw accessor for the cached database provider; tripStateLocalDataSource and
   * locationLocalDataSource cast its get result to TransportationDatabase.
   */
  public static Provider databaseProviderOf(AppComponent2 appComponent) {
    return appComponent.databaseProvider;
  }

  /**
   * Raw accessor for the cached dispatchers provider passed into the view-model factories.
   */
  public static Provider analyticsProviderOf(AppComponent2 appComponent) {
    return appComponent.analyticsProvider;
  }

  /**
   * Raw accessor for the preferences-backed store; its value is not cached here.
   */
  public static Provider tokenStoreProviderOf(AppComponent2 appComponent) {
    return appComponent.tokenStoreProvider;
  }

  /**
   * Entry point; the returned builder refuses to build until setContext has supplied a non-null
   * Context.
   */
  public static AppComponent.Builder builder() {
    return new AppComponentBuilder();
  }

  @Override
  public FeatureComponent getFeatureComponent() {
    // Creates a new ScreenComponent per call, so each caller gets its own full set of screen
    // providers, rebuilt from scratch, while the HTTP client, API, database and dispatchers stay
    // shared through the parent.
    return new ScreenComponent(appComponent);
  }

  /**
   * Order matters: each provider is created from ones assigned on earlier lines, and a factory
   * given a field that is still null would hold null and fail only when get is first called.
   */
  public final void initialize(TransportationDatabaseModule databaseModule, NetworkModule networkModule, TransportModule transportModule, Context contextParam){

    // Cached so the client is built once, lazily, on the first get from Retrofit's provider.
    this.httpClientProvider = DoubleCheck.provider(ApiFactory.create(networkModule));
    // Depends on the client provider above; swapping these two lines would pass a null provider.
    this.retrofitProvider = DoubleCheck.provider(RetrofitServiceFactory.create(networkModule, httpClientProvider));
    // The API object every remote data source uses; because of DoubleCheck, its first get triggers
    // the Retrofit and client builds beneath it and later gets reuse all three.
    this.networkClientProvider = DoubleCheck.provider(RepositoryModule.create(networkModule, retrofitProvider));
    // The builder has already rejected a null context, so this always wraps a real value.
    this.contextProvider = InstanceFactory.create(contextParam);
    // The database is opened through the module on first get and then reused for the life of this
    // component.
    this.databaseProvider = DoubleCheck.provider(DatabaseFactory.create(databaseModule, contextProvider));
    // The dispatchers factory takes no inputs; caching makes every view model share the one
    // instance.
    this.analyticsProvider = DoubleCheck.provider(CoroutineDispatchers_Factory.create());
    // Left uncached: each get goes back to the transport module's factory with the stored context.
    this.sharedPreferencesProvider = SharedPreferencesFactory.create(transportModule, contextProvider);
    // Also uncached; each get asks the shared-preferences provider again and builds the secure
    // store from its result.
    this.tokenStoreProvider = SecurePreferencesFactory.create(transportModule, sharedPreferencesProvider);
  }

  /**
   * Public constructor that builds the whole app-level graph at once; the builder always passes
   * fresh modules and the checked context.
   */
  public AppComponent2(
       TransportationDatabaseModule databaseModule,
       NetworkModule networkModule,
       TransportModule transportModule,
       Context contextParam) {

    initialize(databaseModule, networkModule, transportModule, contextParam);
  }

  @Override
  public void attachApplication(Application application) {
  }

  /**
   * Screen-level graph: each instance assigns all its provider fields in the constructor, through
   * initialize then initialize2, and then serves injection for fragments, two services and the
   * Transportation object. Fragments get a lazy view-model factory; services and Transportation
   * get use cases built eagerly through the new-based methods.
   */
  public static final class ScreenComponent implements FeatureComponent {
    /**
     * Start of the user chain, API data source to remote data source to repository to
     * GetUserUseCase; the use case provider is shared by nine view models.
     */
    public Provider<UserApiDataSource> userApiDataSourceProvider;

    public Provider<UserRemoteDataSource> userRemoteDataSourceProvider;

    public Provider<UserRepositoryImpl> userRepositoryImplProvider;

    public Provider<GetUserUseCase> getUserUseCaseProvider;

    /**
     * Favourite data comes from two sides: this API source feeds the remote source, and the
     * database feeds the local source; the repository provider takes both.
     */
    public Provider<FavouriteApiDataSource> favouriteApiDataSourceProvider;

    public Provider<FavouriteRemoteDataSource> favouriteRemoteDataSourceProvider;

    public Provider<FavouriteLocalDataSource> favouriteLocalDataSourceProvider;

    /**
     * Shared by the add, edit, find, get and delete favourite use case factories, so all five
     * reach favourites through one repository factory.
     */
    public Provider<FavouriteRepositoryImpl> favouriteRepositoryImplProvider;

    public Provider<AddFavouriteUseCase> addFavouriteUseCaseProvider;

    public Provider<EditFavouriteUseCase> editFavouriteUseCaseProvider;

    /**
     * Provider for the add/edit favourites screen, keyed by AddEditFavouriteViewModel.class in the
     * map.
     */
    public Provider<AddEditFavouriteViewModel> addEditFavouriteViewModelProvider;

    public Provider<TripApiDataSource> tripApiDataSourceProvider;

    public Provider<TripRemoteDataSource> tripRemoteDataSourceProvider;

    /**
     * The most widely used repository provider, backing more than twenty trip, request, price,
     * position and ticket use cases.
     */
    public Provider<TripRepositoryImpl> tripRepositoryImplProvider;

    public Provider<GetLastTripUseCase> getLastTripUseCaseProvider;

    public Provider<GetCurrentTripUseCase> getCurrentTripUseCaseProvider;

    /**
     * Place data is local only, read from the shared database.
     */
    public Provider<PlaceLocalDataSource> placeLocalDataSourceProvider;

    public Provider<PlaceRepositoryImpl> placeRepositoryImplProvider;

    public Provider<GetRecentPlacesUseCase> getRecentPlacesUseCaseProvider;

    public Provider<TripDetailViewModel> tripDetailViewModelProvider;

    public Provider<GetPriceUseCase> getPriceUseCaseProvider;

    public Provider<SaveRecentPlaceUseCase> saveRecentPlaceUseCaseProvider;

    public Provider<RouteApiDataSource> routeApiDataSourceProvider;

    public Provider<RouteRemoteDataSource> routeRemoteDataSourceProvider;

    /**
     * Route repository provider behind the route, distance, reverse geocode, address, estimated
     * time and search use cases.
     */
    public Provider<RouteRepositoryImpl> routeRepositoryImplProvider;

    public Provider<GetRouteUseCase> getRouteUseCaseProvider;

    public Provider<GetDistanceUseCase> getDistanceUseCaseProvider;

    public Provider<LocationLocalDataSource> locationLocalDataSourceProvider;

    /**
     * Location data is local only; this provider backs the last, current, update, save, origin and
     * destination location use cases.
     */
    public Provider<LocationRepositoryImpl> locationRepositoryImplProvider;

    public Provider<GetLastLocationUseCase> getLastLocationUseCaseProvider;

    public Provider<NavigationViewModel> navigationViewModelProvider;

    public Provider<AcceptRequestUseCase> acceptRequestUseCaseProvider;

    public Provider<RejectRequestUseCase> rejectRequestUseCaseProvider;

    public Provider<StartTripUseCase> startTripUseCaseProvider;

    public Provider<ArriveUseCase> arriveUseCaseProvider;

    public Provider<EndTripUseCase> endTripUseCaseProvider;

    public Provider<CancelTripUseCase> cancelTripUseCaseProvider;

    public Provider<ChangeDutyUseCase> changeDutyUseCaseProvider;

    public Provider<GetRequestsUseCase> getRequestsUseCaseProvider;

    public Provider<GetActiveTaskUseCase> getActiveTaskUseCaseProvider;

    /**
     * Provider form used only by HomeServantViewModel; the service gets its own instance from the
     * saveLocationUseCase method instead.
     */
    public Provider<SaveLocationUseCase> saveLocationUseCaseProvider;

    public Provider<TripStateLocalDataSource> tripStateLocalDataSourceProvider;

    /**
     * Trip state is stored locally; the get and save use cases build on this provider, while
     * clearing is only available through clearTripStateUseCase.
     */
    public Provider<TripStateRepositoryImpl> tripStateRepositoryImplProvider;

    public Provider<GetTripStateUseCase> getTripStateUseCaseProvider;

    public Provider<ServantApiDataSource> servantApiDataSourceProvider;

    public Provider<ServantRemoteDataSource> servantRemoteDataSourceProvider;

    /**
     * Servant repository provider; the direct servantRepositoryImpl method builds separate
     * instances for the service and Transportation injections.
     */
    public Provider<ServantRepositoryImpl> servantRepositoryImplProvider;

    public Provider<GetServantProfileUseCase> getServantProfileUseCaseProvider;

    public Provider<PickUpUseCase> pickUpUseCaseProvider;

    public Provider<DropOffUseCase> dropOffUseCaseProvider;

    public Provider<RateTripUseCase> rateTripUseCaseProvider;

    public Provider<HomeServantViewModel> homeServantViewModelProvider;

    public Provider<SetPositionUseCase> setPositionUseCaseProvider;

    public Provider<CreateRequestUseCase> createRequestUseCaseProvider;

    public Provider<CancelRequestUseCase> cancelRequestUseCaseProvider;

    public Provider<ChangeServantStatusUseCase> changeServantStatusUseCaseProvider;

    public Provider<ReverseGeocodeUseCase> reverseGeocodeUseCaseProvider;

    public Provider<GetCurrentLocationUseCase> getCurrentLocationUseCaseProvider;

    public Provider<GetActiveRequestUseCase> getActiveRequestUseCaseProvider;

    public Provider<UpdateLocationUseCase> updateLocationUseCaseProvider;

    public Provider<GetNearbyServantsUseCase> getNearbyServantsUseCaseProvider;

    /**
     * Settings are backed by the parent's preferences store rather than the network or database.
     */
    public Provider<SettingRepositoryImpl> settingRepositoryImplProvider;

    public Provider<GetSettingUseCase> getSettingUseCaseProvider;

    public Provider<SaveSettingUseCase> saveSettingUseCaseProvider;

    public Provider<HomeViewModel> homeViewModelProvider;

    public Provider<PaymentApiDataSource> paymentApiDataSourceProvider;

    public Provider<PaymentRemoteDataSource> paymentRemoteDataSourceProvider;

    public Provider<PaymentRepositoryImpl> paymentRepositoryImplProvider;

    public Provider<GetPaymentMethodsUseCase> getPaymentMethodsUseCaseProvider;

    /**
     * Although named for servant credit, this use case reads from the servant repository, not the
     * payment repository.
     */
    public Provider<GetServantCreditUseCase> getServantCreditUseCaseProvider;

    public Provider<CardLocalDataSource> cardLocalDataSourceProvider;

    /**
     * Card data comes only from the local database.
     */
    public Provider<CardRepositoryImpl> cardRepositoryImplProvider;

    public Provider<GetCardsUseCase> getCardsUseCaseProvider;

    public Provider<SaveCardUseCase> saveCardUseCaseProvider;

    public Provider<GetServantIncomeUseCase> getServantIncomeUseCaseProvider;

    public Provider<GetBalanceUseCase> getBalanceUseCaseProvider;

    public Provider<MainViewModel> mainViewModelProvider;

    public Provider<ReportApiDataSource> reportApiDataSourceProvider;

    public Provider<ReportRemoteDataSource> reportRemoteDataSourceProvider;

    /**
     * Report repository provider behind the list, detail, send and delete report use cases used by
     * PastTripsViewModel.
     */
    public Provider<ReportRepositoryImpl> reportRepositoryImplProvider;

    public Provider<GetReportsUseCase> getReportsUseCaseProvider;

    public Provider<GetReportDetailUseCase> getReportDetailUseCaseProvider;

    public Provider<SendReportUseCase> sendReportUseCaseProvider;

    public Provider<DeleteReportUseCase> deleteReportUseCaseProvider;

    public Provider<PastTripsViewModel> pastTripsViewModelProvider;

    public Provider<UpdateServantProfileUseCase> updateServantProfileUseCaseProvider;

    public Provider<NavigationServantViewModel> navigationServantViewModelProvider;

    public Provider<GetServantStatusUseCase> getServantStatusUseCaseProvider;

    public Provider<DiscountApiDataSource> discountApiDataSourceProvider;

    public Provider<DiscountRemoteDataSource> discountRemoteDataSourceProvider;

    /**
     * Discount repository provider behind GetDiscountUseCase in initialize and
     * ApplyDiscountUseCase in initialize2.
     */
    public Provider<DiscountRepositoryImpl> discountRepositoryImplProvider;

    public Provider<GetDiscountUseCase> getDiscountUseCaseProvider;

    public Provider<RegisterDeviceTokenUseCase> registerDeviceTokenUseCaseProvider;

    public Provider<SaveTripStateUseCase> saveTripStateUseCaseProvider;

    public Provider<EndViewModel> endViewModelProvider;

    public Provider<GetServantTicketsUseCase> getServantTicketsUseCaseProvider;

    public Provider<GetTicketUseCase> getTicketUseCaseProvider;

    public Provider<RequestViewModel> requestViewModelProvider;

    public Provider<GetAddressUseCase> getAddressUseCaseProvider;

    public Provider<ChangeDestinationViewModel> changeDestinationViewModelProvider;

    public Provider<FindFavouriteUseCase> findFavouriteUseCaseProvider;

    public Provider<SelectAddressViewModel> selectAddressViewModelProvider;

    public Provider<ToolbarViewModel> toolbarViewModelProvider;

    public Provider<MenuViewModel> menuViewModelProvider;

    public Provider<ApplyDiscountUseCase> applyDiscountUseCaseProvider;

    public Provider<GetEstimatedTimeUseCase> getEstimatedTimeUseCaseProvider;

    public Provider<UpdateUserUseCase> updateUserUseCaseProvider;

    public Provider<SendLocationUseCase> sendLocationUseCaseProvider;

    public Provider<GetOriginUseCase> getOriginUseCaseProvider;

    public Provider<GetDestinationUseCase> getDestinationUseCaseProvider;

    public Provider<GetFavouritesUseCase> getFavouritesUseCaseProvider;

    public Provider<SearchAddressUseCase> searchAddressUseCaseProvider;

    public Provider<MapViewModel> mapViewModelProvider;

    public Provider<DeleteFavouriteUseCase> deleteFavouriteUseCaseProvider;

    public Provider<FavouritesViewModel> favouritesViewModelProvider;

    public Provider<CreateTicketUseCase> createTicketUseCaseProvider;

    public Provider<TicketViewModel> ticketViewModelProvider;

    public Provider<WaitViewModel> waitViewModelProvider;

    public Provider<RequirementViewModel> requirementViewModelProvider;

    /**
     * Its get returns a map from each view-model class to that view model's provider, not to view
     * model instances.
     */
    public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfProvider;

    /**
     * Provides the view-model factory that every fragment injection receives, wrapped in a Lazy.
     */
    public Provider<ViewModelProviderFactory> transportationViewModelFactoryProvider;

    /**
     * Parent component whose cached providers this graph reads; set before initialize runs.
     */
    public final AppComponent2 appComponent;

    /**
     * Builds a brand-new repository, remote source and API source on each call; only the
     * TransportApi underneath is shared, through the parent's cached provider.
     */
    public final ServantRepositoryImpl servantRepositoryImpl() {
      return new ServantRepositoryImpl(servantRemoteDataSource());
    }

    /**
     * Exists only in this new-based form, with no provider field, and is used only when injecting
     * Transportation.
     */
    public final GetServantRequestUseCase getServantRequestUseCase() {
      return new GetServantRequestUseCase(servantRepositoryImpl());
    }

    /**
     * Separate from saveLocationUseCaseProvider: each call makes a new use case over a new
     * LocationRepositoryImpl.
     */
    public final SaveLocationUseCase saveLocationUseCase() {
      return new SaveLocationUseCase(locationRepositoryImpl());
    }

    /**
     * Reached only through ServantSetPositionService injection; it gets its own repository
     * instance over the shared database.
     */
    public final ClearLocationsUseCase clearLocationsUseCase() {
      return new ClearLocationsUseCase(locationRepositoryImpl());
    }

    // Builds the data sources, repositories and use cases behind the view models.
    public final void initialize() {
      // Every API data source factory reads the parent's cached TransportApi provider, so the
      // network stack is built once however many sources exist.
      this.userApiDataSourceProvider = UserApiDataSource_Factory.create(AppComponent2.networkClientProviderOf(appComponent));
      this.userRemoteDataSourceProvider = UserRemoteDataSource_Factory.create(userApiDataSourceProvider);
      this.userRepositoryImplProvider = UserRepositoryImpl_Factory.create(userRemoteDataSourceProvider);
      this.getUserUseCaseProvider = GetUserUseCase_Factory.create(userRepositoryImplProvider);
      this.favouriteApiDataSourceProvider = FavouriteApiDataSource_Factory.create(AppComponent2.networkClientProviderOf(appComponent));
      this.favouriteRemoteDataSourceProvider = FavouriteRemoteDataSource_Factory.create(favouriteApiDataSourceProvider);
      // The assignment stores the local-source provider in its field and passes the same object,
      // cast to its factory type, straight to the repository factory on the next line.
      FavouriteLocalDataSource_Factory favouriteLocalDataSourceFactory = (FavouriteLocalDataSource_Factory) (this.favouriteLocalDataSourceProvider = FavouriteLocalDataSource_Factory.create(AppComponent2.databaseProviderOf(appComponent)));
      this.favouriteRepositoryImplProvider = FavouriteRepositoryImpl_Factory.create(favouriteRemoteDataSourceProvider, favouriteLocalDataSourceFactory);
      this.addFavouriteUseCaseProvider = AddFavouriteUseCase_Factory.create(favouriteRepositoryImplProvider);
      // The raw (Provider) cast drops the type argument so the call compiles whatever provider
      // type the factory declares; a mismatch would only surface as a ClassCastException when a
      // value is retrieved.
      this.editFavouriteUseCaseProvider = EditFavouriteUseCase_Factory.create((Provider) favouriteRepositoryImplProvider);
      // Each view model gets a new ErrorHandler_Factory object from its own create call rather
      // than one shared factory field.
      this.addEditFavouriteViewModelProvider = AddEditFavouriteViewModel_Factory.create(AppComponent2.analyticsProviderOf(appComponent), getUserUseCaseProvider, addFavouriteUseCaseProvider, editFavouriteUseCaseProvider, ErrorHandler_Factory.create());
      this.tripApiDataSourceProvider = TripApiDataSource_Factory.create(AppComponent2.networkClientProviderOf(appComponent));
      this.tripRemoteDataSourceProvider = TripRemoteDataSource_Factory.create(tripApiDataSourceProvider);
      this.tripRepositoryImplProvider = TripRepositoryImpl_Factory.create(tripRemoteDataSourceProvider);
      this.getLastTripUseCaseProvider = GetLastTripUseCase_Factory.create(tripRepositoryImplProvider);
      this.getCurrentTripUseCaseProvider = GetCurrentTripUseCase_Factory.create((Provider) tripRepositoryImplProvider);
      this.placeLocalDataSourceProvider = PlaceLocalDataSource_Factory.create(AppComponent2.databaseProviderOf(appComponent));
      this.placeRepositoryImplProvider = PlaceRepositoryImpl_Factory.create(placeLocalDataSourceProvider);
      this.getRecentPlacesUseCaseProvider = GetRecentPlacesUseCase_Factory.create(placeRepositoryImplProvider);
      // Trip detail mixes remote trip data (last and current trip) with locally stored recent
      // places.
      this.tripDetailViewModelProvider = TripDetailViewModel_Factory.create(AppComponent2.analyticsProviderOf(appComponent), getLastTripUseCaseProvider, getCurrentTripUseCaseProvider, getRecentPlacesUseCaseProvider, ErrorHandler_Factory.create());
      this.getPriceUseCaseProvider = GetPriceUseCase_Factory.create((Provider) tripRepositoryImplProvider);
      this.saveRecentPlaceUseCaseProvider = SaveRecentPlaceUseCase_Factory.create((Provider) placeRepositoryImplProvider);
      this.routeApiDataSourceProvider = RouteApiDataSource_Factory.create(AppComponent2.networkClientProviderOf(appComponent));
      this.routeRemoteDataSourceProvider = RouteRemoteDataSource_Factory.create(routeApiDataSourceProvider);
      this.routeRepositoryImplProvider = RouteRepositoryImpl_Factory.create(routeRemoteDataSourceProvider);
      this.getRouteUseCaseProvider = GetRouteUseCase_Factory.create(routeRepositoryImplProvider);
      this.getDistanceUseCaseProvider = GetDistanceUseCase_Factory.create((Provider) routeRepositoryImplProvider);
      this.locationLocalDataSourceProvider = LocationLocalDataSource_Factory.create(AppComponent2.databaseProviderOf(appComponent));
      this.locationRepositoryImplProvider = LocationRepositoryImpl_Factory.create(locationLocalDataSourceProvider);
      this.getLastLocationUseCaseProvider = GetLastLocationUseCase_Factory.create(locationRepositoryImplProvider);
      // The navigation view model draws on four repositories, trip for price, place for recent
      // places, route for route and distance, and location for the last location.
      this.navigationViewModelProvider = NavigationViewModel_Factory.create(AppComponent2.analyticsProviderOf(appComponent), getPriceUseCaseProvider, saveRecentPlaceUseCaseProvider, getRouteUseCaseProvider, getDistanceUseCaseProvider, getLastLocationUseCaseProvider, ErrorHandler_Factory.create());
      this.acceptRequestUseCaseProvider = AcceptRequestUseCase_Factory.create((Provider) tripRepositoryImplProvider);
      this.rejectRequestUseCaseProvider = RejectRequestUseCase_Factory.create((Provider) tripRepositoryImplProvider);
      this.startTripUseCaseProvider = StartTripUseCase_Factory.create((Provider) tripRepositoryImplProvider);
      this.arriveUseCaseProvider = ArriveUseCase_Factory.create((Provider) tripRepositoryImplProvider);
      this.endTripUseCaseProvider = EndTripUseCase_Factory.create((Provider) tripRepositoryImplProvider);
      this.cancelTripUseCaseProvider = CancelTripUseCase_Factory.create((Provider) tripRepositoryImplProvider);
      this.changeDutyUseCaseProvider = ChangeDutyUseCase_Factory.create((Provider) tripRepositoryImplProvider);
      this.getRequestsUseCaseProvider = GetRequestsUseCase_Factory.create((Provider) tripRepositoryImplProvider);
      this.getActiveTaskUseCaseProvider = GetActiveTaskUseCase_Factory.create((Provider) tripRepositoryImplProvider);
      this.saveLocationUseCaseProvider = SaveLocationUseCase_Factory.create((Provider) locationRepositoryImplProvider);
      this.tripStateLocalDataSourceProvider = TripStateLocalDataSource_Factory.create(AppComponent2.databaseProviderOf(appComponent));
      this.tripStateRepositoryImplProvider = TripStateRepositoryImpl_Factory.create(tripStateLocalDataSourceProvider);
      this.getTripStateUseCaseProvider = GetTripStateUseCase_Factory.create(tripStateRepositoryImplProvider);
      this.servantApiDataSourceProvider = ServantApiDataSource_Factory.create(AppComponent2.networkClientProviderOf(appComponent));
      this.servantRemoteDataSourceProvider = ServantRemoteDataSource_Factory.create(servantApiDataSourceProvider);
      this.servantRepositoryImplProvider = ServantRepositoryImpl_Factory.create(servantRemoteDataSourceProvider);
      this.getServantProfileUseCaseProvider = GetServantProfileUseCase_Factory.create(servantRepositoryImplProvider);
      this.pickUpUseCaseProvider = PickUpUseCase_Factory.create((Provider) tripRepositoryImplProvider);
      this.dropOffUseCaseProvider = DropOffUseCase_Factory.create((Provider) tripRepositoryImplProvider);
      this.rateTripUseCaseProvider = RateTripUseCase_Factory.create((Provider) tripRepositoryImplProvider);
      // Largest dependency set: eighteen providers spanning trip, user, location, trip-state and
      // servant data, plus an error handler; argument order must match the factory's parameter
      // order exactly.
      this.homeServantViewModelProvider = HomeServantViewModel_Factory.create(AppComponent2.analyticsProviderOf(appComponent), acceptRequestUseCaseProvider, rejectRequestUseCaseProvider, getUserUseCaseProvider, startTripUseCaseProvider, arriveUseCaseProvider, endTripUseCaseProvider, getCurrentTripUseCaseProvider, cancelTripUseCaseProvider, changeDutyUseCaseProvider, getRequestsUseCaseProvider, getActiveTaskUseCaseProvider, saveLocationUseCaseProvider, getTripStateUseCaseProvider, getServantProfileUseCaseProvider, pickUpUseCaseProvider, dropOffUseCaseProvider, rateTripUseCaseProvider, ErrorHandler_Factory.create());
      this.setPositionUseCaseProvider = SetPositionUseCase_Factory.create((Provider) tripRepositoryImplProvider);
      this.createRequestUseCaseProvider = CreateRequestUseCase_Factory.create((Provider) tripRepositoryImplProvider);
      this.cancelRequestUseCaseProvider = CancelRequestUseCase_Factory.create((Provider) tripRepositoryImplProvider);
      this.changeServantStatusUseCaseProvider = ChangeServantStatusUseCase_Factory.create((Provider) servantRepositoryImplProvider);
      this.reverseGeocodeUseCaseProvider = ReverseGeocodeUseCase_Factory.create((Provider) routeRepositoryImplProvider);
      this.getCurrentLocationUseCaseProvider = GetCurrentLocationUseCase_Factory.create((Provider) locationRepositoryImplProvider);
      this.getActiveRequestUseCaseProvider = GetActiveRequestUseCase_Factory.create((Provider) tripRepositoryImplProvider);
      this.updateLocationUseCaseProvider = UpdateLocationUseCase_Factory.create((Provider) locationRepositoryImplProvider);
      this.getNearbyServantsUseCaseProvider = GetNearbyServantsUseCase_Factory.create((Provider) tripRepositoryImplProvider);
      // The settings repository is the only consumer of the parent's token store in this
      // component.
      this.settingRepositoryImplProvider = SettingRepositoryImpl_Factory.create(AppComponent2.tokenStoreProviderOf(appComponent));
      this.getSettingUseCaseProvider = GetSettingUseCase_Factory.create(settingRepositoryImplProvider);
      this.saveSettingUseCaseProvider = SaveSettingUseCase_Factory.create((Provider) settingRepositoryImplProvider);
      // The client home view model reuses providers already assigned above, such as
      // getUserUseCaseProvider and rateTripUseCaseProvider, rather than making its own.
      this.homeViewModelProvider = HomeViewModel_Factory.create(AppComponent2.analyticsProviderOf(appComponent), setPositionUseCaseProvider, getUserUseCaseProvider, getCurrentTripUseCaseProvider, createRequestUseCaseProvider, cancelRequestUseCaseProvider, changeServantStatusUseCaseProvider, reverseGeocodeUseCaseProvider, getCurrentLocationUseCaseProvider, getActiveRequestUseCaseProvider, getTripStateUseCaseProvider, updateLocationUseCaseProvider, getNearbyServantsUseCaseProvider, getServantProfileUseCaseProvider, rateTripUseCaseProvider, getSettingUseCaseProvider, saveSettingUseCaseProvider, ErrorHandler_Factory.create());
      this.paymentApiDataSourceProvider = PaymentApiDataSource_Factory.create(AppComponent2.networkClientProviderOf(appComponent));
      this.paymentRemoteDataSourceProvider = PaymentRemoteDataSource_Factory.create(paymentApiDataSourceProvider);
      this.paymentRepositoryImplProvider = PaymentRepositoryImpl_Factory.create(paymentRemoteDataSourceProvider);
      this.getPaymentMethodsUseCaseProvider = GetPaymentMethodsUseCase_Factory.create(paymentRepositoryImplProvider);
      this.getServantCreditUseCaseProvider = GetServantCreditUseCase_Factory.create((Provider) servantRepositoryImplProvider);
      this.cardLocalDataSourceProvider = CardLocalDataSource_Factory.create(AppComponent2.databaseProviderOf(appComponent));
      this.cardRepositoryImplProvider = CardRepositoryImpl_Factory.create(cardLocalDataSourceProvider);
      this.getCardsUseCaseProvider = GetCardsUseCase_Factory.create(cardRepositoryImplProvider);
      this.saveCardUseCaseProvider = SaveCardUseCase_Factory.create((Provider) cardRepositoryImplProvider);
      this.getServantIncomeUseCaseProvider = GetServantIncomeUseCase_Factory.create((Provider) servantRepositoryImplProvider);
      this.getBalanceUseCaseProvider = GetBalanceUseCase_Factory.create((Provider) paymentRepositoryImplProvider);
      // MainViewModel combines payment, servant, card and trip-state use cases; the card provider
      // is built from the database-backed card repository two lines above.
      this.mainViewModelProvider = MainViewModel_Factory.create(AppComponent2.analyticsProviderOf(appComponent), getPaymentMethodsUseCaseProvider, getServantCreditUseCaseProvider, getCardsUseCaseProvider, saveCardUseCaseProvider, getTripStateUseCaseProvider, getServantIncomeUseCaseProvider, getBalanceUseCaseProvider, ErrorHandler_Factory.create());
      this.reportApiDataSourceProvider = ReportApiDataSource_Factory.create(AppComponent2.networkClientProviderOf(appComponent));
      this.reportRemoteDataSourceProvider = ReportRemoteDataSource_Factory.create(reportApiDataSourceProvider);
      this.reportRepositoryImplProvider = ReportRepositoryImpl_Factory.create(reportRemoteDataSourceProvider);
      this.getReportsUseCaseProvider = GetReportsUseCase_Factory.create(reportRepositoryImplProvider);
      this.getReportDetailUseCaseProvider = GetReportDetailUseCase_Factory.create((Provider) reportRepositoryImplProvider);
      this.sendReportUseCaseProvider = SendReportUseCase_Factory.create((Provider) reportRepositoryImplProvider);
      this.deleteReportUseCaseProvider = DeleteReportUseCase_Factory.create((Provider) reportRepositoryImplProvider);
      // Past trips reads only report use cases from the report repository chain.
      this.pastTripsViewModelProvider = PastTripsViewModel_Factory.create(AppComponent2.analyticsProviderOf(appComponent), getReportsUseCaseProvider, getReportDetailUseCaseProvider, sendReportUseCaseProvider, deleteReportUseCaseProvider, ErrorHandler_Factory.create());
      this.updateServantProfileUseCaseProvider = UpdateServantProfileUseCase_Factory.create((Provider) servantRepositoryImplProvider);
      this.navigationServantViewModelProvider = NavigationServantViewModel_Factory.create(AppComponent2.analyticsProviderOf(appComponent), getServantProfileUseCaseProvider, updateServantProfileUseCaseProvider, ErrorHandler_Factory.create());
      this.getServantStatusUseCaseProvider = GetServantStatusUseCase_Factory.create((Provider) servantRepositoryImplProvider);
      this.discountApiDataSourceProvider = DiscountApiDataSource_Factory.create(AppComponent2.networkClientProviderOf(appComponent));
      this.discountRemoteDataSourceProvider = DiscountRemoteDataSource_Factory.create(discountApiDataSourceProvider);
      this.discountRepositoryImplProvider = DiscountRepositoryImpl_Factory.create(discountRemoteDataSourceProvider);
      this.getDiscountUseCaseProvider = GetDiscountUseCase_Factory.create(discountRepositoryImplProvider);
      this.registerDeviceTokenUseCaseProvider = RegisterDeviceTokenUseCase_Factory.create((Provider) servantRepositoryImplProvider);
      this.saveTripStateUseCaseProvider = SaveTripStateUseCase_Factory.create((Provider) tripStateRepositoryImplProvider);
      // EndViewModel reuses setPosition, balance, card and save-trip-state providers built
      // earlier, so they must be assigned before this line.
      this.endViewModelProvider = EndViewModel_Factory.create(AppComponent2.analyticsProviderOf(appComponent), setPositionUseCaseProvider, getServantStatusUseCaseProvider, getDiscountUseCaseProvider, registerDeviceTokenUseCaseProvider, getBalanceUseCaseProvider, getCardsUseCaseProvider, saveCardUseCaseProvider, saveTripStateUseCaseProvider, ErrorHandler_Factory.create());
      this.getServantTicketsUseCaseProvider = GetServantTicketsUseCase_Factory.create((Provider) servantRepositoryImplProvider);
      this.getTicketUseCaseProvider = GetTicketUseCase_Factory.create((Provider) tripRepositoryImplProvider);
      // RequestViewModel shares getServantStatus, saveTripState and card providers with
      // EndViewModel.
      this.requestViewModelProvider = RequestViewModel_Factory.create(AppComponent2.analyticsProviderOf(appComponent), getServantTicketsUseCaseProvider, getTicketUseCaseProvider, getServantStatusUseCaseProvider, saveTripStateUseCaseProvider, getCardsUseCaseProvider, saveCardUseCaseProvider, ErrorHandler_Factory.create());
      this.getAddressUseCaseProvider = GetAddressUseCase_Factory.create((Provider) routeRepositoryImplProvider);
      // Last assignment of the first half; initialize2 continues from the providers set here.
      this.changeDestinationViewModelProvider = ChangeDestinationViewModel_Factory.create(AppComponent2.analyticsProviderOf(appComponent), getAddressUseCaseProvider, ErrorHandler_Factory.create());
    }

    /**
     * Must run after initialize because it reads providers set there, for example
     * favouriteRepositoryImplProvider, getSettingUseCaseProvider and getTripStateUseCaseProvider;
     * otherwise those factories would capture null.
     */
    public final void initialize2() {
      // Completes the favourite use cases, all sharing the repository provider from initialize.
      this.findFavouriteUseCaseProvider = FindFavouriteUseCase_Factory.create((Provider) favouriteRepositoryImplProvider);
      this.selectAddressViewModelProvider = SelectAddressViewModel_Factory.create(AppComponent2.analyticsProviderOf(appComponent), getUserUseCaseProvider, getTripStateUseCaseProvider, findFavouriteUseCaseProvider, ErrorHandler_Factory.create());
      // The toolbar view model takes only an error handler, no dispatchers or use cases.
      this.toolbarViewModelProvider = ToolbarViewModel_Factory.create(ErrorHandler_Factory.create());
      this.menuViewModelProvider = MenuViewModel_Factory.create(AppComponent2.analyticsProviderOf(appComponent), getUserUseCaseProvider, ErrorHandler_Factory.create());
      this.applyDiscountUseCaseProvider = ApplyDiscountUseCase_Factory.create((Provider) discountRepositoryImplProvider);
      this.getEstimatedTimeUseCaseProvider = GetEstimatedTimeUseCase_Factory.create((Provider) routeRepositoryImplProvider);
      this.updateUserUseCaseProvider = UpdateUserUseCase_Factory.create((Provider) userRepositoryImplProvider);
      this.sendLocationUseCaseProvider = SendLocationUseCase_Factory.create((Provider) servantRepositoryImplProvider);
      this.getOriginUseCaseProvider = GetOriginUseCase_Factory.create((Provider) locationRepositoryImplProvider);
      this.getDestinationUseCaseProvider = GetDestinationUseCase_Factory.create((Provider) locationRepositoryImplProvider);
      this.getFavouritesUseCaseProvider = GetFavouritesUseCase_Factory.create((Provider) favouriteRepositoryImplProvider);
      this.searchAddressUseCaseProvider = SearchAddressUseCase_Factory.create((Provider) routeRepositoryImplProvider);
      // The map view model pulls from every repository except card, payment, report and place,
      // reusing settings and status providers made in initialize alongside the new ones above.
      this.mapViewModelProvider = MapViewModel_Factory.create(AppComponent2.analyticsProviderOf(appComponent), applyDiscountUseCaseProvider, getEstimatedTimeUseCaseProvider, getUserUseCaseProvider, updateUserUseCaseProvider, sendLocationUseCaseProvider, changeServantStatusUseCaseProvider, getOriginUseCaseProvider, getDestinationUseCaseProvider, getTripStateUseCaseProvider, reverseGeocodeUseCaseProvider, getFavouritesUseCaseProvider, searchAddressUseCaseProvider, getSettingUseCaseProvider, saveSettingUseCaseProvider, ErrorHandler_Factory.create());
      this.deleteFavouriteUseCaseProvider = DeleteFavouriteUseCase_Factory.create((Provider) favouriteRepositoryImplProvider);
      this.favouritesViewModelProvider = FavouritesViewModel_Factory.create(AppComponent2.analyticsProviderOf(appComponent), getFavouritesUseCaseProvider, deleteFavouriteUseCaseProvider, ErrorHandler_Factory.create());
      this.createTicketUseCaseProvider = CreateTicketUseCase_Factory.create((Provider) tripRepositoryImplProvider);
      this.ticketViewModelProvider = TicketViewModel_Factory.create(AppComponent2.analyticsProviderOf(appComponent), getDestinationUseCaseProvider, getTicketUseCaseProvider, createTicketUseCaseProvider, ErrorHandler_Factory.create());
      this.waitViewModelProvider = WaitViewModel_Factory.create(AppComponent2.analyticsProviderOf(appComponent), getEstimatedTimeUseCaseProvider, getUserUseCaseProvider, sendLocationUseCaseProvider, ErrorHandler_Factory.create());
      // Requirement view model reuses cancelRequest and getNearbyServants providers from the
      // client home chain.
      this.requirementViewModelProvider = RequirementViewModel_Factory.create(AppComponent2.analyticsProviderOf(appComponent), getUserUseCaseProvider, getCurrentTripUseCaseProvider, cancelRequestUseCaseProvider, getCurrentLocationUseCaseProvider, getNearbyServantsUseCaseProvider, getTripStateUseCaseProvider, ErrorHandler_Factory.create());
      // Presized for the 21 entries put below; SharedViewModel and SplashViewModel get new
      // factories inline because no field holds them.
      this.mapOfClassOfAndProviderOfProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(21)
          .put(AddEditFavouriteViewModel.class, (Provider) addEditFavouriteViewModelProvider)
          .put(TripDetailViewModel.class, (Provider) tripDetailViewModelProvider)
          .put(NavigationViewModel.class, (Provider) navigationViewModelProvider)
          .put(HomeServantViewModel.class, (Provider) homeServantViewModelProvider)
          .put(HomeViewModel.class, (Provider) homeViewModelProvider)
          .put(MainViewModel.class, (Provider) mainViewModelProvider)
          .put(PastTripsViewModel.class, (Provider) pastTripsViewModelProvider)
          .put(SharedViewModel.class, (Provider) SharedViewModel_Factory.create())
          .put(NavigationServantViewModel.class, (Provider) navigationServantViewModelProvider)
          .put(EndViewModel.class, (Provider) endViewModelProvider)
          .put(RequestViewModel.class, (Provider) requestViewModelProvider)
          .put(ChangeDestinationViewModel.class, (Provider) changeDestinationViewModelProvider)
          .put(SelectAddressViewModel.class, (Provider) selectAddressViewModelProvider)
          .put(ToolbarViewModel.class, (Provider) toolbarViewModelProvider)
          .put(MenuViewModel.class, (Provider) menuViewModelProvider)
          .put(MapViewModel.class, (Provider) mapViewModelProvider)
          .put(FavouritesViewModel.class, (Provider) favouritesViewModelProvider)
          .put(TicketViewModel.class, (Provider) ticketViewModelProvider)
          .put(WaitViewModel.class, (Provider) waitViewModelProvider)
          .put(RequirementViewModel.class, (Provider) requirementViewModelProvider)
          .put(SplashViewModel.class, (Provider) SplashViewModel_Factory.create())
          .build();
      // The view-model factory receives the map provider, so it resolves a class through the map
      // of providers.
      this.transportationViewModelFactoryProvider = ViewModelProviderFactory_Factory.create(this.mapOfClassOfAndProviderOfProvider);
    }

    /**
     * Each fragment injection wraps the factory provider in a new Lazy: the factory is built only
     * at that Lazy's first get and is then cached for that fragment alone.
     */
    public final AddEditFavouriteFragment injectAddEditFavouriteFragment(AddEditFavouriteFragment fragment) {
      AddEditFavouriteFragment_MembersInjector.injectViewModelFactory(fragment, DoubleCheck.lazy(transportationViewModelFactoryProvider));
      return fragment;
    }

    public final ChangeDestinationFragment injectChangeDestinationFragment(ChangeDestinationFragment fragment) {
      ChangeDestinationFragment_MembersInjector.injectViewModelFactory(fragment, DoubleCheck.lazy(transportationViewModelFactoryProvider));
      return fragment;
    }

    public final EndFragment injectEndFragment(EndFragment fragment) {
      EndFragment_MembersInjector.injectViewModelFactory(fragment, DoubleCheck.lazy(transportationViewModelFactoryProvider));
      return fragment;
    }

    public final FavouritesFragment injectFavouritesFragment(FavouritesFragment fragment) {
      FavouritesFragment_MembersInjector.injectViewModelFactory(fragment, DoubleCheck.lazy(transportationViewModelFactoryProvider));
      return fragment;
    }

    public final HomeFragment injectHomeFragment(HomeFragment fragment) {
      HomeFragment_MembersInjector.injectViewModelFactory(fragment, DoubleCheck.lazy(transportationViewModelFactoryProvider));
      return fragment;
    }

    /**
     * Same lazy factory injection as the client fragments, for the servant home screen.
     */
    public final HomeFragmentServant injectHomeFragmentServant(HomeFragmentServant servant) {
      HomeFragmentServant_MembersInjector.injectViewModelFactory(servant, DoubleCheck.lazy(transportationViewModelFactoryProvider));
      return servant;
    }

    public final MainFragment injectMainFragment(MainFragment fragment) {
      MainFragment_MembersInjector.injectViewModelFactory(fragment, DoubleCheck.lazy(transportationViewModelFactoryProvider));
      return fragment;
    }

    public final MapFragment injectMapFragment(MapFragment fragment) {
      MapFragment_MembersInjector.injectViewModelFactory(fragment, DoubleCheck.lazy(transportationViewModelFactoryProvider));
      return fragment;
    }

    public final NavigationFragment injectNavigationFragment(NavigationFragment fragment) {
      NavigationFragment_MembersInjector.injectViewModelFactory(fragment, DoubleCheck.lazy(transportationViewModelFactoryProvider));
      return fragment;
    }

    public final NavigationServantFragment injectNavigationServantFragment(NavigationServantFragment fragment) {
      NavigationServantFragment_MembersInjector.injectViewModelFactory(fragment, DoubleCheck.lazy(transportationViewModelFactoryProvider));
      return fragment;
    }

    public final PastTripsFragment injectPastTripsFragment(PastTripsFragment fragment) {
      PastTripsFragment_MembersInjector.injectViewModelFactory(fragment, DoubleCheck.lazy(transportationViewModelFactoryProvider));
      return fragment;
    }

    public final RequestFragment injectRequestFragment(RequestFragment fragment) {
      RequestFragment_MembersInjector.injectViewModelFactory(fragment, DoubleCheck.lazy(transportationViewModelFactoryProvider));
      return fragment;
    }

    public final RequirementFragment injectRequirementFragment(RequirementFragment fragment) {
      RequirementFragment_MembersInjector.injectViewModelFactory(fragment, DoubleCheck.lazy(transportationViewModelFactoryProvider));
      return fragment;
    }

    public final SelectAddressFragment injectSelectAddressFragment(SelectAddressFragment fragment) {
      SelectAddressFragment_MembersInjector.injectViewModelFactory(fragment, DoubleCheck.lazy(transportationViewModelFactoryProvider));
      return fragment;
    }

    /**
     * Services take a use case built directly now, not a provider, so a new SendLocationUseCase
     * over its own servant repository is made at injection.
     */
    public final ServantSendLocationService injectServantSendLocationService(ServantSendLocationService service) {
      ServantSendLocationService_MembersInjector.injectSendLocationUseCase(service, sendLocationUseCase());
      return service;
    }

    /**
     * Five independent use cases are built here; the four location ones each call
     * locationRepositoryImpl, giving four separate repositories and local data sources over the
     * one shared database.
     */
    public final ServantSetPositionService injectServantSetPositionService(ServantSetPositionService service) {
      ServantSetPositionService_MembersInjector.injectSetPositionUseCase(service, setPositionUseCase());
      ServantSetPositionService_MembersInjector.injectGetLocationsUseCase(service, getLocationsUseCase());
      ServantSetPositionService_MembersInjector.injectSaveLocationUseCase(service, saveLocationUseCase());
      ServantSetPositionService_MembersInjector.injectGetLastLocationUseCase(service, getLastLocationUseCase());
      ServantSetPositionService_MembersInjector.injectClearLocationsUseCase(service, clearLocationsUseCase());
      return service;
    }

    public final TicketFragment injectTicketFragment(TicketFragment fragment) {
      TicketFragment_MembersInjector.injectViewModelFactory(fragment, DoubleCheck.lazy(transportationViewModelFactoryProvider));
      return fragment;
    }

    /**
     * Builds five use cases at injection time: three each with a new servant repository chain
     * sharing the TransportApi, two each with a new trip-state repository sharing the database.
     */
    public final Transportation injectTransportation(Transportation transportation) {
      Transportation_MembersInjector.injectRegisterDeviceTokenUseCase(transportation, registerDeviceTokenUseCase());
      Transportation_MembersInjector.injectGetServantRequestUseCase(transportation, getServantRequestUseCase());
      Transportation_MembersInjector.injectGetServantStatusUseCase(transportation, getServantStatusUseCase());
      Transportation_MembersInjector.injectSaveTripStateUseCase(transportation, saveTripStateUseCase());
      Transportation_MembersInjector.injectClearTripStateUseCase(transportation, clearTripStateUseCase());
      return transportation;
    }

    /**
     * Trip detail fragment receives the same lazy view-model factory as every other fragment here.
     */
    public final TripDetailFragment injectTripDetailFragment(TripDetailFragment fragment) {
      TripDetailFragment_MembersInjector.injectViewModelFactory(fragment, DoubleCheck.lazy(transportationViewModelFactoryProvider));
      return fragment;
    }

    public final WaitFragment injectWaitFragment(WaitFragment fragment) {
      WaitFragment_MembersInjector.injectViewModelFactory(fragment, DoubleCheck.lazy(transportationViewModelFactoryProvider));
      return fragment;
    }

    /**
     * Each interface inject method simply forwards to its matching injectX method, so the
     * injection logic lives in one place per type.
     */
    @Override
    public void inject(HomeFragmentServant servant) {
      injectHomeFragmentServant(servant);
    }

    /**
     * The raw provider returns Object, hence the cast; the database is the parent's cached
     * instance.
     */
    public final TripStateLocalDataSource tripStateLocalDataSource() {
      return new TripStateLocalDataSource((TransportationDatabase) AppComponent2.databaseProviderOf(appComponent).get());
    }

    @Override
    public void inject(ChangeDestinationFragment fragment) {
      injectChangeDestinationFragment(fragment);
    }

    /**
     * Same shared database as every other local data source, wrapped in a new data source object
     * on each call.
     */
    public final LocationLocalDataSource locationLocalDataSource() {
      return new LocationLocalDataSource((TransportationDatabase) AppComponent2.databaseProviderOf(appComponent).get());
    }

    @Override
    public void inject(ServantSetPositionService service) {
      injectServantSetPositionService(service);
    }

    /**
     * New repository and data source per call; only the database is shared.
     */
    public final TripStateRepositoryImpl tripStateRepositoryImpl() {
      return new TripStateRepositoryImpl(tripStateLocalDataSource());
    }

    @Override
    public void inject(Transportation transportation) {
      injectTransportation(transportation);
    }

    /**
     * Builds its own servant repository chain through servantRepositoryImpl, separate from the
     * provider-based one.
     */
    public final GetServantStatusUseCase getServantStatusUseCase() {
      return new GetServantStatusUseCase(servantRepositoryImpl());
    }

    @Override
    public void inject(FavouritesFragment fragment) {
      injectFavouritesFragment(fragment);
    }

    /**
     * Only available in new-based form, for Transportation injection; no provider field exists for
     * it.
     */
    public final ClearTripStateUseCase clearTripStateUseCase() {
      return new ClearTripStateUseCase(tripStateRepositoryImpl());
    }

    /**
     * Separate from saveTripStateUseCaseProvider; Transportation gets this instance, while view
     * models use the provider.
     */
    public final SaveTripStateUseCase saveTripStateUseCase() {
      return new SaveTripStateUseCase(tripStateRepositoryImpl());
    }

    @Override
    public void inject(PastTripsFragment fragment) {
      injectPastTripsFragment(fragment);
    }

    /**
     * Used by ServantSendLocationService injection; view models use sendLocationUseCaseProvider
     * instead.
     */
    public final SendLocationUseCase sendLocationUseCase() {
      return new SendLocationUseCase(servantRepositoryImpl());
    }

    @Override
    public void inject(NavigationFragment fragment) {
      injectNavigationFragment(fragment);
    }

    /**
     * Builds a full trip chain, repository to remote source to API source, for
     * ServantSetPositionService.
     */
    public final SetPositionUseCase setPositionUseCase() {
      return new SetPositionUseCase(tripRepositoryImpl());
    }

    @Override
    public void inject(MainFragment fragment) {
      injectMainFragment(fragment);
    }

    /**
     * Transportation's copy; the end view model uses the provider-built one.
     */
    public final RegisterDeviceTokenUseCase registerDeviceTokenUseCase() {
      return new RegisterDeviceTokenUseCase(servantRepositoryImpl());
    }

    @Override
    public void inject(ServantSendLocationService service) {
      injectServantSendLocationService(service);
    }

    /**
     * Wraps a new TripApiDataSource built from the shared TransportApi.
     */
    public final TripRemoteDataSource tripRemoteDataSource() {
      return new TripRemoteDataSource(tripApiDataSource());
    }

    @Override
    public void inject(MapFragment fragment) {
      injectMapFragment(fragment);
    }

    /**
     * Only setPositionUseCase calls this, so each call yields a trip chain used by that one
     * service.
     */
    public final TripRepositoryImpl tripRepositoryImpl() {
      return new TripRepositoryImpl(tripRemoteDataSource());
    }

    @Override
    public void inject(EndFragment fragment) {
      injectEndFragment(fragment);
    }

    /**
     * Called once by each of the four location use case builders, giving each its own repository.
     */
    public final LocationRepositoryImpl locationRepositoryImpl() {
      return new LocationRepositoryImpl(locationLocalDataSource());
    }

    @Override
    public void inject(HomeFragment fragment) {
      injectHomeFragment(fragment);
    }

    @Override
    public void inject(AddEditFavouriteFragment fragment) {
      injectAddEditFavouriteFragment(fragment);
    }

    @Override
    public void inject(NavigationServantFragment fragment) {
      injectNavigationServantFragment(fragment);
    }

    @Override
    public void inject(RequestFragment fragment) {
      injectRequestFragment(fragment);
    }

    @Override
    public void inject(WaitFragment fragment) {
      injectWaitFragment(fragment);
    }

    @Override
    public void inject(RequirementFragment fragment) {
      injectRequirementFragment(fragment);
    }

    @Override
    public void inject(SelectAddressFragment fragment) {
      injectSelectAddressFragment(fragment);
    }

    @Override
    public void inject(TicketFragment fragment) {
      injectTicketFragment(fragment);
    }

    @Override
    public void inject(TripDetailFragment fragment) {
      injectTripDetailFragment(fragment);
    }

    /**
     * Exists only in new-based form, injected solely into ServantSetPositionService.
     */
    public final GetLocationsUseCase getLocationsUseCase() {
      return new GetLocationsUseCase(locationRepositoryImpl());
    }

    /**
     * The first call here also triggers the parent's cached client, Retrofit and API builds if
     * nothing has yet.
     */
    public final ServantApiDataSource servantApiDataSource() {
      return new ServantApiDataSource((TransportApi) AppComponent2.networkClientProviderOf(appComponent).get());
    }

    /**
     * Shares the TransportApi with all other API data sources.
     */
    public final TripApiDataSource tripApiDataSource() {
      return new TripApiDataSource((TransportApi) AppComponent2.networkClientProviderOf(appComponent).get());
    }

    /**
     * New-based counterpart of getLastLocationUseCaseProvider, used by ServantSetPositionService.
     */
    public final GetLastLocationUseCase getLastLocationUseCase() {
      return new GetLastLocationUseCase(locationRepositoryImpl());
    }

    /**
     * Wraps a new ServantApiDataSource over the shared API.
     */
    public final ServantRemoteDataSource servantRemoteDataSource() {
      return new ServantRemoteDataSource(servantApiDataSource());
    }

    /**
     * The parent must be stored before initialize, since both initialize methods read its
     * providers through appComponent.
     */
    public ScreenComponent(AppComponent2 appComponent2) {
      this.appComponent = appComponent2;
      initialize();
      initialize2();
    }

    @Override
    public void inject(MenuFragment fragment) {
    }
  }

  /**
   * Collects the one required input, a Context; the modules are always newly constructed at build.
   */
  public static final class AppComponentBuilder implements AppComponent.Builder {
    /**
     * Stays null until setContext is called; build rejects null.
     */
    public Context context;

    public AppComponentBuilder() {
    }

    @Override public AppComponent build() {
      // Throws IllegalStateException if setContext was never called, so no component is built
      // without a context.
      Preconditions.checkBuilderRequirement(context, Context.class);
      // Each build creates a new component with new modules, so two builds share no singletons.
      return
          new AppComponent2(
              new TransportationDatabaseModule(), new NetworkModule(), new TransportModule(), context);
    }

    @Override public AppComponentBuilder setContext(Context contextParam) {
      // Throws NullPointerException for a null context; returning this allows chained calls such
      // as builder().setContext(ctx).build().
      this.context = Preconditions.checkNotNull(contextParam);
      return this;
    }
  }
}
