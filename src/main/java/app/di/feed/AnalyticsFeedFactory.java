package app.di.feed;

import api2.SignInApi;

import co.garriren.city.data.api.datasource.analytic.feed.AnalyticFeedHolder;

import factory.AnalyticEntityMapper;

import uy.a_2;

import yx.d_2;
import yx.h_2;

/**
 * Factory for SignInApi. Each get() reads both providers and builds a new repository through the
 * module. Nothing is cached here.
 */
public final class AnalyticsFeedFactory implements d_2<SignInApi> {
  public final AnalyticFeedRepositoryFactory module;

  public final a_2<AnalyticFeedHolder> feedSource;

  /**
   * Despite the field name, this provider supplies the AnalyticEntityMapper.
   */
  public final a_2<AnalyticEntityMapper> repository;

  public AnalyticsFeedFactory(AnalyticFeedRepositoryFactory module,
      a_2<AnalyticFeedHolder> feedSource, a_2<AnalyticEntityMapper> repository) {
    this.module = module;
    this.feedSource = feedSource;
    this.repository = repository;
  }

  public static AnalyticsFeedFactory create(AnalyticFeedRepositoryFactory module,
      a_2<AnalyticFeedHolder> feedSource, a_2<AnalyticEntityMapper> repository) {
    return new AnalyticsFeedFactory(module, feedSource, repository);
  }

  public static SignInApi provideAnalyticsFeed(AnalyticFeedRepositoryFactory module,
      AnalyticFeedHolder feedHolder, AnalyticEntityMapper analyticEntityMapper) {
    // The module's repository is passed through h_2.e before it is returned.
    return h_2.e(module.createAnalyticFeedRepository(feedHolder, analyticEntityMapper));
  }

  @Override
  public SignInApi get() {
    return provideAnalyticsFeed(module, feedSource.get(), repository.get());
  }
}
