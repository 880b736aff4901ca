/*
 * Supplies a SignInApi by handing a feed holder and an entity mapper, each taken from its
 * provider, to the module's createAnalyticFeedRepository. get() resolves both providers on every
 * call and delegates to the static method, which callers can also use directly.
 */
package app.di.feed;

import api2.SignInApi;

import co.garriren.city.data.api.datasource.analytic.feed.AnalyticFeedHolder;

import factory.AnalyticEntityMapper;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsFeedFactory implements Factory<SignInApi> {
  public final AnalyticFeedRepositoryFactory module;

  public final Provider<AnalyticFeedHolder> feedSource;

  public final Provider<AnalyticEntityMapper> repository;

  public AnalyticsFeedFactory(AnalyticFeedRepositoryFactory module,
      Provider<AnalyticFeedHolder> feedSource, Provider<AnalyticEntityMapper> repository) {
    this.module = module;
    this.feedSource = feedSource;
    this.repository = repository;
  }

  public static AnalyticsFeedFactory create(AnalyticFeedRepositoryFactory module,
      Provider<AnalyticFeedHolder> feedSource, Provider<AnalyticEntityMapper> repository) {
    return new AnalyticsFeedFactory(module, feedSource, repository);
  }

  public static SignInApi provideAnalyticsFeed(AnalyticFeedRepositoryFactory module,
      AnalyticFeedHolder feedHolder, AnalyticEntityMapper analyticEntityMapper) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a null
    // is never handed out.
    return Preconditions.checkNotNullFromProvides(module.createAnalyticFeedRepository(feedHolder, analyticEntityMapper));
  }

  @Override
  public SignInApi get() {
    // The providers are read in parameter order: feedSource for the holder, then repository for
    // the mapper.
    return provideAnalyticsFeed(module, feedSource.get(), repository.get());
  }
}
