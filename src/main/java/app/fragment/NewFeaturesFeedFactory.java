/*
 * Produces BookingApi through NewFeaturesFeedModule.provideBookingApi, passing a feed data source
 * holder and an entity mapper that are fetched from their providers on every get() call.
 */
package app.fragment;

import api2.BookingApi;
import co.garriren.city.data.api.datasource.new_features.feed.NewFeaturesFeedDataSourceHolder;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import factory.NewFeaturesEntityMapper;
import javax.inject.Provider;

public final class NewFeaturesFeedFactory implements Factory<BookingApi> {
  /**
   * One module instance is kept for the factory's lifetime; only feed and settings are read again
   * from their providers on each call.
   */
  public final NewFeaturesFeedModule module;

  public final Provider<NewFeaturesFeedDataSourceHolder> feed;

  public final Provider<NewFeaturesEntityMapper> settings;

  public NewFeaturesFeedFactory(NewFeaturesFeedModule module,
      Provider<NewFeaturesFeedDataSourceHolder> feed, Provider<NewFeaturesEntityMapper> settings) {
    this.module = module;
    this.feed = feed;
    this.settings = settings;
  }

  @Override
  public BookingApi get() {
    return newInstance(module, feed.get(), settings.get());
  }

  public static NewFeaturesFeedFactory create(NewFeaturesFeedModule module,
      Provider<NewFeaturesFeedDataSourceHolder> feed, Provider<NewFeaturesEntityMapper> settings) {
    return new NewFeaturesFeedFactory(module, feed, settings);
  }

  public static BookingApi newInstance(NewFeaturesFeedModule instance,
      NewFeaturesFeedDataSourceHolder feed, NewFeaturesEntityMapper settings) {
    // A null result from provideBookingApi makes checkNotNullFromProvides throw
    // NullPointerException instead of returning null to the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideBookingApi(feed, settings));
  }
}
