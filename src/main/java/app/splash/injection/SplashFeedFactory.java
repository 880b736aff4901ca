/*
 * Dagger factory that turns a StartupInfoModule plus two providers into a ServiceApi. On every
 * get() it pulls a StartupInfoSourceHolder and then a SplashSource from their providers and passes
 * both to the module's createStartupInfoRepository, returning whatever that method produces.
 */
package app.splash.injection;

import factory.SplashSource;

import api2.ServiceApi;

import co.garriren.city.data.api.datasource.splash.feed.StartupInfoSourceHolder;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SplashFeedFactory implements Factory<ServiceApi> {
    public final StartupInfoModule module;

    public final Provider<StartupInfoSourceHolder> feedProvider;

    public final Provider<SplashSource> apiProvider;

    public SplashFeedFactory(StartupInfoModule module,
            Provider<StartupInfoSourceHolder> feedProvider, Provider<SplashSource> apiProvider) {
        this.module = module;
        this.feedProvider = feedProvider;
        this.apiProvider = apiProvider;
    }

    public static SplashFeedFactory create(StartupInfoModule module,
            Provider<StartupInfoSourceHolder> feedProvider, Provider<SplashSource> apiProvider) {
        return new SplashFeedFactory(module, feedProvider, apiProvider);
    }

    public static ServiceApi provideSplashFeed(StartupInfoModule instance,
            StartupInfoSourceHolder feed, SplashSource api) {
        // checkNotNull turns a null result from the module method into a NullPointerException
        // here, so null never reaches whoever injects the ServiceApi.
        return Preconditions.checkNotNull(instance.createStartupInfoRepository(feed, api));
    }

    @Override
    public ServiceApi get() {
        return provideSplashFeed(module, feedProvider.get(), apiProvider.get());
    }
}
