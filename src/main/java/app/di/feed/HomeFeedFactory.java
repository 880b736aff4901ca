package app.di.feed;

import api2.PaymentApi;

import co.garriren.city.data.api.datasource.home.feed.HomeFeedHolder;

import factory.ConfigSource;
import factory.HomeEntityMapper;

import uy.a_2;

import yx.d_2;
import yx.h_2;

/**
 * Factory for PaymentApi. Each get() reads all three providers and builds a new repository through
 * the module.
 */
public final class HomeFeedFactory implements d_2<PaymentApi> {
  public final HomeFeedRepositoryFactory module;

  public final a_2<HomeFeedHolder> feedSource;

  /**
   * The session field supplies the HomeEntityMapper, and cache supplies the ConfigSource.
   */
  public final a_2<HomeEntityMapper> session;

  public final a_2<ConfigSource> cache;

  public HomeFeedFactory(HomeFeedRepositoryFactory module,
      a_2<HomeFeedHolder> feedSource, a_2<HomeEntityMapper> session,
      a_2<ConfigSource> cache) {
    this.module = module;
    this.feedSource = feedSource;
    this.session = session;
    this.cache = cache;
  }

  public static HomeFeedFactory create(HomeFeedRepositoryFactory module,
      a_2<HomeFeedHolder> feedSource, a_2<HomeEntityMapper> session,
      a_2<ConfigSource> cache) {
    return new HomeFeedFactory(module, feedSource, session, cache);
  }

  public static PaymentApi provideHomeFeed(HomeFeedRepositoryFactory module,
      HomeFeedHolder feedHolder, HomeEntityMapper homeEntityMapper, ConfigSource configSource) {
    // The argument order must match createHomeFeedRepository: holder, mapper, then config source.
    return h_2.e(module.createHomeFeedRepository(feedHolder, homeEntityMapper, configSource));
  }

  @Override
  public PaymentApi get() {
    return provideHomeFeed(module, feedSource.get(), session.get(), cache.get());
  }
}
