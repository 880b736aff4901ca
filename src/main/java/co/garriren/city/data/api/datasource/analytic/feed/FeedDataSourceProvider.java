/*
 * Dagger factory that wraps a CloudAnalyticFeedDataSource in an AnalyticFeedHolder. get() pulls
 * the data source from the injected Provider and hands it to newInstance, so each call builds a
 * new holder.
 */
package co.garriren.city.data.api.datasource.analytic.feed;

public final class FeedDataSourceProvider implements dagger.internal.Factory<AnalyticFeedHolder> {
  public final javax.inject.Provider<CloudAnalyticFeedDataSource> provider;

  public FeedDataSourceProvider(javax.inject.Provider<CloudAnalyticFeedDataSource> provider) {
    this.provider = provider;
  }

  public static FeedDataSourceProvider create(
      javax.inject.Provider<CloudAnalyticFeedDataSource> provider) {
    return new FeedDataSourceProvider(provider);
  }

  public static AnalyticFeedHolder newInstance(
      CloudAnalyticFeedDataSource cloudAnalyticFeedDataSource) {
    return new AnalyticFeedHolder(cloudAnalyticFeedDataSource);
  }

  @Override
  public AnalyticFeedHolder get() {
    // provider.get() runs on every call, so whether the data source is shared depends on how that
    // provider is scoped, not on this factory.
    return newInstance(provider.get());
  }
}
