/*
 * Wires the shell app's object graph by hand, without annotation processing. App and every
 * registered activity or fragment get a DispatchingAndroidInjector built over one class-keyed map.
 * Each map entry makes an AndroidInjector.Factory whose injector first sets the screen's
 * androidInjector and then its view model factories or analytics. Nothing is cached: each call to
 * dispatchingAndroidInjector() or viewModelFactory() builds new objects. Each view model chains a
 * cloud data source, its holder, a repository and a use case. Only serviceFactory, threadExecutor
 * and postExecutionThread are shared across view models. Builder.application must be called before
 * build.
 */
package app.di;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

import androidx.lifecycle.ViewModel;
import app.executor.NamedThreadExecutor;
import app.factory2.ServiceFactory;
import app.fragment.HomeFragmentSubcomponent;
import app.home.injection.HomeFragmentInjector;
import app.injection.main.MainActivityInjector;
import app.injection.viewmodel.ViewModelFactory;
import app.module.MainActivitySubcomponent;
import app.module.SplashActivitySubcomponent;
import app.providers.ErrorMessageMapper;
import app.providers.NoOpCallback;
import co.garriren.city.data.api.datasource.analytic.feed.AnalyticFeedHolder;
import co.garriren.city.data.api.datasource.analytic.feed.CloudAnalyticFeedDataSource;
import co.garriren.city.data.api.datasource.gender.CloudGenderFeedDataSource;
import co.garriren.city.data.api.datasource.gender.GenderFeedHolder;
import co.garriren.city.data.api.datasource.home.feed.CloudHomeFeedDataSource;
import co.garriren.city.data.api.datasource.home.feed.HomeFeedHolder;
import co.garriren.city.data.api.datasource.logout.feed.CloudLogoutFeedDataSource;
import co.garriren.city.data.api.datasource.logout.feed.LogoutFeedDataSourceHolder;
import co.garriren.city.data.api.datasource.new_features.feed.CloudNewFeaturesFeedDataSource;
import co.garriren.city.data.api.datasource.new_features.feed.NewFeaturesFeedDataSourceHolder;
import co.garriren.city.data.api.datasource.splash.feed.CloudStartupInfoDataSource;
import co.garriren.city.data.api.datasource.splash.feed.StartupInfoSourceHolder;
import co.garriren.city.presentation.app.App;
import co.garriren.city.presentation.base.view.fragment.CityBaseFragment;
import co.garriren.city.presentation.home.view.HomeFragment;
import co.garriren.city.presentation.login.view.LoginFragment;
import co.garriren.city.presentation.login.view.change_name.NameFragment;
import co.garriren.city.presentation.login.view.select_avatar.SelectAvatarFragment;
import co.garriren.city.presentation.login.view.select_gender_and_birthday.SelectGenderAndBirthdayFragment;
import co.garriren.city.presentation.login.view.select_region.RegionFragment;
import co.garriren.city.presentation.main.view.MainActivity;
import co.garriren.city.presentation.splash.view.SplashActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;
import app.di.selectcity.SelectCityRegionInjector;
import co.garriren.city.presentation.profile.profile.view.region.select_city.SelectCityRegionFragment;
import splash2.SplashActivityInjector;

/**
 * The shell's component, written out in Dagger's generated style (no annotation processing): it
 * injects App, and through the injector map, the activities and fragments that ask
 * AndroidInjection (each class → its subcomponent's factory). The shell's view models are built
 * here from their use cases, repositories and the city API's data sources.
 */
public final class AppComponent implements AndroidInjector<App> {
    /**
     * Used as the context for every ErrorMessageMapper and, through ContextFactory, for
     * FirebaseAnalytics.
     */
    private final App application;
    /**
     * Frozen after the constructor and handed to every DispatchingAndroidInjector, so a screen
     * class that is not a key here has no injector in this component.
     */
    private final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories;
    /**
     * One instance shared by every cloud data source that viewModelFactory() builds.
     */
    private final ServiceFactory serviceFactory = new ServiceFactory();
    /**
     * Passed as the module argument to the static ClientFactory, app.di.ServiceFactory,
     * ContextFactory and FirebaseAnalyticsFactory helpers.
     */
    private final ApiClient appModule = new ApiClient();
    /**
     * Field initializers run before the constructor body, so this executor exists once per
     * component and every use case gets the same one.
     */
    private final scheduling.TaskExecutor threadExecutor = ClientFactory.provideClient(appModule, new NamedThreadExecutor());
    /**
     * This is app.di.ServiceFactory, written out in full because the imported ServiceFactory
     * (app.factory2) used for serviceFactory is a different class.
     */
    private final concurrent.PostExecutionThread postExecutionThread = app.di.ServiceFactory.provideService(appModule, new NoOpCallback());

    /**
     * Private, so Builder.build() is the only way to create one, and only with a non-null App.
     */
    private AppComponent(App application) {
        this.application = application;
        // With a LinkedHashMap, a second put for the same class would replace the first entry, so
        // each screen class must be registered once.
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> factories = new LinkedHashMap<>();
        // Each provider get() returns a new subcomponent factory; these three bind through their
        // own Builder interfaces rather than shellScreen/screen.
        factories.put(SplashActivity.class, () -> new SplashActivitySubcomponentFactory());
        factories.put(MainActivity.class, () -> new MainActivitySubcomponentFactory());
        factories.put(HomeFragment.class, () -> new HomeFragmentSubcomponentFactory());
        // the profile wizard MainActivity shows a new user (LoginFragment and its steps)
        factories.put(LoginFragment.class, this::shellScreen);
        factories.put(NameFragment.class, this::shellScreen);
        factories.put(RegionFragment.class, this::shellScreen);
        factories.put(SelectAvatarFragment.class, this::shellScreen);
        // The factory's own argument (instance) is unused; the inner lambda injects whatever
        // target it is given. The presenter and the navigator each receive their own
        // ViewModelFactory because viewModelFactory() builds a new one on every call.
        factories.put(SelectCityRegionFragment.class, () -> instance -> target -> {
            SelectCityRegionFragment screen = (SelectCityRegionFragment) target;
            screen.androidInjector = dispatchingAndroidInjector();
            SelectCityRegionInjector.injectPresenter(screen, viewModelFactory());
            SelectCityRegionInjector.injectNavigator(screen, viewModelFactory());
        });
        // Sets fields directly; the cast assumes the dispatcher only routes
        // SelectGenderAndBirthdayFragment here, which the class key guarantees.
        factories.put(SelectGenderAndBirthdayFragment.class, () -> instance -> target -> {
            ((SelectGenderAndBirthdayFragment) target).androidInjector = dispatchingAndroidInjector();
            ((SelectGenderAndBirthdayFragment) target).genderViewModelFactory = viewModelFactory();
        });
        // the screens HomeFragment opens (menu, profile, settings, rewards, help, invite) and theirs
        factories.put(co.garriren.city.presentation.menu.view.MenuFragment.class, () -> screen(target ->
                app.menu.injection.MenuFragmentMembersInjector.injectMenuFragment((co.garriren.city.presentation.menu.view.MenuFragment) target, viewModelFactory())));
        // screen(...) sets androidInjector before running this consumer, so ProfileInjector sees a
        // fragment whose hosted-screen injector is already in place.
        factories.put(co.garriren.city.presentation.profile.profile.view.ProfileFragment.class, () -> screen(target ->
                app.profile.injection.ProfileInjector.injectPresenter((co.garriren.city.presentation.profile.profile.view.ProfileFragment) target, viewModelFactory())));
        factories.put(co.garriren.city.presentation.profile.profile.view.region.select_area.SelectAreaRegionFragment.class, () -> screen(target ->
                ((co.garriren.city.presentation.profile.profile.view.region.select_area.SelectAreaRegionFragment) target).areaViewModelFactory = viewModelFactory()));
        factories.put(co.garriren.city.presentation.invite_friend.view.InviteFriendFragment.class, () -> screen(target ->
                injection2.InviteFriendFragmentInjector.injectPresenter((co.garriren.city.presentation.invite_friend.view.InviteFriendFragment) target, viewModelFactory())));
        // The two fields get two separate ViewModelFactory instances, each with its own set of
        // view model providers.
        factories.put(co.garriren.city.presentation.reward.view.tab_fragments.GiftsFragment.class, () -> screen(target -> {
            co.garriren.city.presentation.reward.view.tab_fragments.GiftsFragment gifts = (co.garriren.city.presentation.reward.view.tab_fragments.GiftsFragment) target;
            gifts.giftViewModelFactory = viewModelFactory();
            gifts.scanGiftViewModelFactory = viewModelFactory();
        }));
        factories.put(co.garriren.city.presentation.reward.view.tab_fragments.DiscountFragment.class, () -> screen(target ->
                ((co.garriren.city.presentation.reward.view.tab_fragments.DiscountFragment) target).discountViewModelFactory = viewModelFactory()));
        factories.put(co.garriren.city.presentation.ticket.view.SendTicketFragment.class, () -> screen(target ->
                ticket.injection.SendTicketFragmentInjector.injectMembers((co.garriren.city.presentation.ticket.view.SendTicketFragment) target, viewModelFactory())));
        // These six screens are registered in list order with the same hosted-screen-only injector
        // as the wizard screens.
        for (Class<?> screen : java.util.Arrays.asList(co.garriren.city.presentation.reward.view.RewardsFragment.class,
                co.garriren.city.presentation.setting.view.SettingCityFragment.class,
                co.garriren.city.presentation.setting.view.security.SecurityFragment.class,
                co.garriren.city.presentation.help.view.HelpFragment.class,
                co.garriren.city.presentation.about_us.view.AboutUsFragment.class,
                co.garriren.city.presentation.interal_link.view.InternalLinkFragment.class)) {
            factories.put(screen, this::shellScreen);
        }
        // Only this read-only view escapes the constructor, so no injector can add or remove
        // screens later.
        this.injectorFactories = Collections.unmodifiableMap(factories);
    }

    /**
     * Entry point: call application(app) and then build().
     */
    public static Builder newAppComponentBuilder() {
        return new Builder();
    }

    /**
     * Builds a new dispatcher on each call over the same class map; the string-keyed map is empty
     * because no injector here is keyed by class name.
     */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjector() {
        return DispatchingAndroidInjector_Factory.newInstance(injectorFactories,
                Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    /** A shell screen that only needs the injector for the screens it hosts. */
    private AndroidInjector.Factory<?> shellScreen() {
        // The unchecked cast treats every target as a CityBaseFragment, so each class registered
        // with shellScreen must extend it or injection fails with a ClassCastException.
        return (AndroidInjector.Factory<CityBaseFragment>) instance -> target -> target.androidInjector = dispatchingAndroidInjector();
    }

    /** A shell screen with its own members, set after the injector for the screens it hosts. */
    private AndroidInjector.Factory<?> screen(java.util.function.Consumer<CityBaseFragment> members) {
        // Same precondition as shellScreen. The order matters: androidInjector is assigned before
        // the consumer runs, so member injectors can rely on it.
        return (AndroidInjector.Factory<CityBaseFragment>) instance -> target -> {
            target.androidInjector = dispatchingAndroidInjector();
            members.accept(target);
        };
    }

    /**
     * A new mapper for every view model, each built from the same application.
     */
    private ErrorMessageMapper errorMessageMapper() {
        return new ErrorMessageMapper(application);
    }

    /** One factory for the shell's view models (ViewModelFactory picks by class). */
    private ViewModelFactory viewModelFactory() {
        // Each provider builds its whole chain on every get(). For example, two requests for
        // StartupViewModel give two view models, two use cases, two repositories and two data
        // sources. Only serviceFactory, threadExecutor and postExecutionThread are shared.
        Map<Class<? extends ViewModel>, Provider<ViewModel>> models = new LinkedHashMap<>();
        // Startup chain: the cloud source is wrapped in its holder and joined with SplashSource in
        // the repository. The use case runs on threadExecutor and hands results to
        // postExecutionThread.
        models.put(app.di.providers.StartupViewModel.class, () -> new app.di.providers.StartupViewModel(
                new app.usecase4.StartupInfoUseCase(new app.repository.StartupInfoRepositoryImpl(
                        new StartupInfoSourceHolder(new CloudStartupInfoDataSource(serviceFactory)),
                        new factory.SplashSource()), threadExecutor, postExecutionThread),
                new app.core.factory.ResponseMapper(), errorMessageMapper()));
        // Same pattern for genders; the use case takes the gender repository with its entity
        // mapper.
        models.put(app.presentation.gender.GendersViewModel.class, () -> new app.presentation.gender.GendersViewModel(
                new app.usecase4.CurrencyDao(new app.repository.GenderRepositoryImpl(
                        new GenderFeedHolder(new CloudGenderFeedDataSource(serviceFactory)),
                        new factory.GenderEntityMapper()), threadExecutor, postExecutionThread),
                new app.mapper5.ResponseMapper(), errorMessageMapper()));
        // The logout repository comes from LogoutFeedFactory.newInstance, which takes a module
        // instance, the holder and the mapper in that order.
        models.put(app.di.store.LogoutViewModel.class, () -> new app.di.store.LogoutViewModel(
                new app.usecase4.LogoutUseCase(app.fragment.LogoutFeedFactory.newInstance(new app.fragment.ApiModule(),
                        new LogoutFeedDataSourceHolder(new CloudLogoutFeedDataSource(serviceFactory)),
                        new factory.LogoutEntityMapper()), threadExecutor, postExecutionThread),
                new api.mapper.LogoutResponseMapper(), errorMessageMapper()));
        // Built like logout, with the new-features factory and module.
        models.put(app.di.store.NewFeaturesViewModel.class, () -> new app.di.store.NewFeaturesViewModel(
                new app.usecase4.AppConfigUseCase(app.fragment.NewFeaturesFeedFactory.newInstance(new app.fragment.NewFeaturesFeedModule(),
                        new NewFeaturesFeedDataSourceHolder(new CloudNewFeaturesFeedDataSource(serviceFactory)),
                        new factory.NewFeaturesEntityMapper()), threadExecutor, postExecutionThread),
                new api.mapper.NewFeaturesResponseMapper(), errorMessageMapper()));
        // The home repository takes a third collaborator, ConfigSource. The view model takes two
        // mappers besides the error mapper.
        models.put(app.feed.HomeFeedViewModel.class, () -> new app.feed.HomeFeedViewModel(
                new app.usecase4.GetHomeFeedUseCase(new app.repository.HomeRepositoryImpl(
                        new HomeFeedHolder(new CloudHomeFeedDataSource(serviceFactory)),
                        new factory.HomeEntityMapper(), new factory.ConfigSource()), threadExecutor, postExecutionThread),
                new app.provider.HomeDataMapper(), new app.mapper5.VersionMapper(), errorMessageMapper()));
        // The analytic view model takes no ErrorMessageMapper, only its data mapper.
        models.put(app.feed.AnalyticFeedViewModel.class, () -> new app.feed.AnalyticFeedViewModel(
                new app.usecase4.AnalyticUseCase(new app.repository.AnalyticFeedRepositoryImpl(
                        new AnalyticFeedHolder(new CloudAnalyticFeedDataSource(serviceFactory)),
                        new factory.AnalyticEntityMapper()), threadExecutor, postExecutionThread),
                new app.provider.AnalyticDataMapper()));
        // City and area chains follow the same source → holder → repository → use case shape.
        models.put(app.presentation.area.CityViewModel.class, () -> new app.presentation.area.CityViewModel(
                new app.usecase4.ConfigStore(new app.repository.CityRepositoryImpl(
                        new co.garriren.city.data.api.datasource.area.city.CityFeedHolder(
                                new co.garriren.city.data.api.datasource.area.city.CloudCityFeedDataSource(serviceFactory)),
                        new factory.CityEntityMapper()), threadExecutor, postExecutionThread),
                new app.factory.CityRegionMapper(), errorMessageMapper()));
        models.put(app.presentation.area.AreasViewModel.class, () -> new app.presentation.area.AreasViewModel(
                new app.usecase4.Repository(new app.repository.AreasRepositoryImpl(
                        new co.garriren.city.data.api.datasource.area.country.CountryFeedHolder(
                                new co.garriren.city.data.api.datasource.area.country.CloudCountryFeedDataSource(serviceFactory)),
                        new factory.AreasEntityMapper()), threadExecutor, postExecutionThread),
                new app.factory.AreaRegionMapper(), errorMessageMapper()));
        // The wallet-info, invite, gift, scan-gift, discount and ticket chains below repeat that
        // shape, each with its own mappers.
        models.put(app.di2.WalletInfoViewModel.class, () -> new app.di2.WalletInfoViewModel(
                new app.usecase4.WalletInfoUseCase(new app.repository.WalletInfoRepositoryImpl(
                        new co.garriren.city.data.api.datasource.profile.card.WalletInfoDataSourceHolder(
                                new co.garriren.city.data.api.datasource.profile.card.CloudWalletInfoDataSource(serviceFactory)),
                        new factory.WalletInfoEntityDataMapper()), threadExecutor, postExecutionThread),
                new app.target.di.WalletInfoMapper(), errorMessageMapper()));
        models.put(app.inject.InviteFriendViewModel.class, () -> new app.inject.InviteFriendViewModel(
                new app.usecase4.NewFeaturesUseCase(new app.repository.InviteFriendRepositoryImpl(
                        new co.garriren.city.data.api.datasource.invite_friend.feed.InviteFriendFeedDataSourceHolder(
                                new co.garriren.city.data.api.datasource.invite_friend.feed.CloudInviteFriendFeedDataSource(serviceFactory)),
                        new factory.InviteFriendEntityMapper()), threadExecutor, postExecutionThread),
                new app.model.provider.InviteFriendMapper(), errorMessageMapper()));
        models.put(app.di.presenters.GiftViewModel.class, () -> new app.di.presenters.GiftViewModel(
                new app.usecase4.GetGiftUseCase(new app.repository.GiftRepositoryImpl(
                        new co.garriren.city.data.api.datasource.rewards.gift.GiftFeedDataSourceHolder(
                                new co.garriren.city.data.api.datasource.rewards.gift.CloudGiftFeedDataSource(serviceFactory)),
                        new factory.GiftEntityMapper()), threadExecutor, postExecutionThread),
                new app.mapper6.GiftMapper(), errorMessageMapper()));
        models.put(app.di.presenters.ScanGiftViewModel.class, () -> new app.di.presenters.ScanGiftViewModel(
                new app.usecase4.ScanGiftUseCase(new app.repository.ScanGiftRepositoryImpl(
                        new co.garriren.city.data.api.datasource.rewards.scan_gift_code.GiftCodeScanSourceHolder(
                                new co.garriren.city.data.api.datasource.rewards.scan_gift_code.CloudGiftCodeDataSource(serviceFactory)),
                        new factory.ScanGiftEntityMapper()), threadExecutor, postExecutionThread),
                new app.mapper6.ScanGiftMapper(), errorMessageMapper()));
        models.put(app.di.presenters.DiscountViewModel.class, () -> new app.di.presenters.DiscountViewModel(
                new app.usecase4.GetDiscountUseCase(new app.repository.DiscountRepositoryImpl(
                        new co.garriren.city.data.api.datasource.rewards.discount.DiscountFeedDataSourceHolder(
                                new co.garriren.city.data.api.datasource.rewards.discount.CloudDiscountFeedDataSource(serviceFactory)),
                        new factory.DiscountEntityMapper()), threadExecutor, postExecutionThread),
                new app.mapper6.DiscountMapper(), errorMessageMapper()));
        models.put(app.ticket2.SendTicketViewModel.class, () -> new app.ticket2.SendTicketViewModel(
                new app.usecase4.SendTicketUseCase(new app.repository.SendTicketRepositoryImpl(
                        new co.garriren.city.data.api.datasource.send_ticket.SendTicketSourceHolder(
                                new co.garriren.city.data.api.datasource.send_ticket.CloudSendTicketDataSource(serviceFactory)),
                        new factory.SendTicketEntityDataMapper()), threadExecutor, postExecutionThread),
                new app.mapper.ticket.SendTicketMapper(), errorMessageMapper()));
        // ViewModelFactory looks providers up by class, so insertion order does not affect which
        // view model a screen receives.
        return new ViewModelFactory(models);
    }

    /**
     * A new call each time. FirebaseAnalytics.getInstance returns the process-wide instance for
     * the context it is given.
     */
    private FirebaseAnalytics firebaseAnalytics() {
        return FirebaseAnalyticsFactory.provideFirebaseAnalytics(appModule, ContextFactory.provideContext(appModule, application));
    }

    @Override
    public void inject(App instance) {
        // App's androidInjector is set twice, first through dagger.android's DaggerApplication
        // member injector and then through AppInjector. Each call gets its own new dispatcher over
        // the same class map.
        DaggerApplication_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
        AppInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
    }

    /**
     * Reached when MainActivity-style dispatch finds SplashActivity in the class map.
     */
    private final class SplashActivitySubcomponentFactory implements SplashActivitySubcomponent.Builder {
        @Override
        public SplashActivitySubcomponent create(SplashActivity instance) {
            // Throws NullPointerException for a null activity before any injector is returned.
            Preconditions.checkNotNull(instance);
            // The returned subcomponent injects the target passed to its inject call, not the
            // instance given to create.
            return target -> {
                SplashActivityInjector.injectAndroidInjector(target, dispatchingAndroidInjector());
                // The startup and gender view model factories are two separate ViewModelFactory
                // instances.
                SplashActivityInjector.injectStartupInfoViewModelFactory(target, viewModelFactory());
                SplashActivityInjector.injectGenderViewModelFactory(target, viewModelFactory());
            };
        }
    }

    /**
     * Works like the splash factory, but also injects analytics.
     */
    private final class MainActivitySubcomponentFactory implements MainActivitySubcomponent.Builder {
        @Override
        public MainActivitySubcomponent create(MainActivity instance) {
            Preconditions.checkNotNull(instance);
            return target -> {
                MainActivityInjector.injectAndroidInjector(target, dispatchingAndroidInjector());
                MainActivityInjector.injectSettings(target, viewModelFactory());
                MainActivityInjector.injectRouter(target, viewModelFactory());
                // Analytics is set after the two view model factories.
                MainActivityInjector.injectFirebaseAnalytics(target, firebaseAnalytics());
            };
        }
    }

    /**
     * Hosts the home feed; its androidInjector also lets the screens it opens, such as the menu
     * and profile fragments, be injected.
     */
    private final class HomeFragmentSubcomponentFactory implements HomeFragmentSubcomponent.HomeFragmentSubcomponentBuilder {
        @Override
        public HomeFragmentSubcomponent create(HomeFragment instance) {
            Preconditions.checkNotNull(instance);
            return target -> {
                // Set first, so the screens HomeFragment opens can be injected as soon as its
                // other members are in place.
                target.androidInjector = dispatchingAndroidInjector();
                HomeFragmentInjector.injectFirstProvider(target, viewModelFactory());
                HomeFragmentInjector.injectSecondProvider(target, viewModelFactory());
                // The same analytics route as MainActivity, through firebaseAnalytics().
                HomeFragmentInjector.injectAnalytics(target, firebaseAnalytics());
            };
        }
    }

    /**
     * Holds the single required input; every other dependency is created inside AppComponent.
     */
    public static final class Builder {
        private App application;

        public Builder application(App application) {
            // A null App throws NullPointerException here rather than at build time.
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        public AppComponent build() {
            // Throws IllegalStateException if application(...) was never called.
            Preconditions.checkBuilderRequirement(application, App.class);
            return new AppComponent(application);
        }
    }
}
