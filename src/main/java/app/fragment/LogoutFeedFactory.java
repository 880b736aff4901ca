/*
 * Produces TripApi by delegating to ApiModule.provideTripApi, passing it a
 * LogoutFeedDataSourceHolder and a LogoutEntityMapper fetched from their providers on each get().
 */
package app.fragment;

import api2.TripApi;
import co.garriren.city.data.api.datasource.logout.feed.LogoutFeedDataSourceHolder;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import factory.LogoutEntityMapper;
import javax.inject.Provider;

public final class LogoutFeedFactory implements Factory<TripApi> {
  /**
   * Held directly rather than through a Provider, so every get() calls the same module object.
   */
  public final ApiModule api;

  public final Provider<LogoutFeedDataSourceHolder> feed;

  public final Provider<LogoutEntityMapper> settings;

  public LogoutFeedFactory(ApiModule api, Provider<LogoutFeedDataSourceHolder> feed,
      Provider<LogoutEntityMapper> settings) {
    this.api = api;
    this.feed = feed;
    this.settings = settings;
  }

  @Override
  public TripApi get() {
    return newInstance(api, feed.get(), settings.get());
  }

  public static LogoutFeedFactory create(ApiModule api,
      Provider<LogoutFeedDataSourceHolder> feed, Provider<LogoutEntityMapper> settings) {
    return new LogoutFeedFactory(api, feed, settings);
  }

  public static TripApi newInstance(ApiModule instance, LogoutFeedDataSourceHolder feed,
      LogoutEntityMapper settings) {
    // checkNotNullFromProvides throws NullPointerException if provideTripApi returns null, so
    // get() never hands out a null TripApi.
    return Preconditions.checkNotNullFromProvides(instance.provideTripApi(feed, settings));
  }
}
