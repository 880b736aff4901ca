package co.garriren.city.data.api.datasource.analytic.feed;

/**
 * Holds no instance. Every get() builds a new AnalyticFeedHolder from a fresh provider lookup.
 */
public final class FeedDataSourceProvider implements factories.Factory<AnalyticFeedHolder> {
  public final providers.Provider<CloudAnalyticFeedDataSource> provider;

  public FeedDataSourceProvider(providers.Provider<CloudAnalyticFeedDataSource> provider) {
    this.provider = provider;
  }

  public static FeedDataSourceProvider create(
      providers.Provider<CloudAnalyticFeedDataSource> provider) {
    return new FeedDataSourceProvider(provider);
  }

  /**
   * Lets callers build the holder directly, without going through a provider.
   */
  public static AnalyticFeedHolder newInstance(
      CloudAnalyticFeedDataSource cloudAnalyticFeedDataSource) {
    return new AnalyticFeedHolder(cloudAnalyticFeedDataSource);
  }

  @Override
  public AnalyticFeedHolder get() {
    return newInstance(provider.get());
  }
}
