/*
 * Supplies a PaymentApi built by the module's createHomeFeedRepository from a feed holder, an
 * entity mapper and a config source. get() resolves all three providers on each call and passes
 * them to the static provideHomeFeed, which can also be called directly.
 */
package app.di.feed;

import api2.PaymentApi;

import co.garriren.city.data.api.datasource.home.feed.HomeFeedHolder;

import factory.ConfigSource;
import factory.HomeEntityMapper;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HomeFeedFactory implements Factory<PaymentApi> {
  public final HomeFeedRepositoryFactory module;

  public final Provider<HomeFeedHolder> feedSource;

  public final Provider<HomeEntityMapper> session;

  public final Provider<ConfigSource> cache;

  public HomeFeedFactory(HomeFeedRepositoryFactory module,
      Provider<HomeFeedHolder> feedSource, Provider<HomeEntityMapper> session,
      Provider<ConfigSource> cache) {
    this.module = module;
    this.feedSource = feedSource;
    this.session = session;
    this.cache = cache;
  }

  public static HomeFeedFactory create(HomeFeedRepositoryFactory module,
      Provider<HomeFeedHolder> feedSource, Provider<HomeEntityMapper> session,
      Provider<ConfigSource> cache) {
    return new HomeFeedFactory(module, feedSource, session, cache);
  }

  public static PaymentApi provideHomeFeed(HomeFeedRepositoryFactory module,
      HomeFeedHolder feedHolder, HomeEntityMapper homeEntityMapper, ConfigSource configSource) {
    // A null result from the module becomes a NullPointerException through
    // checkNotNullFromProvides instead of being returned.
    return Preconditions.checkNotNullFromProvides(module.createHomeFeedRepository(feedHolder, homeEntityMapper, configSource));
  }

  @Override
  public PaymentApi get() {
    // session supplies the HomeEntityMapper and cache the ConfigSource, matching the parameter
    // order of provideHomeFeed.
    return provideHomeFeed(module, feedSource.get(), session.get(), cache.get());
  }
}
