/*
 * Dagger factory that wraps a CloudCityFeedDataSource in a CityFeedHolder. get() pulls the data
 * source from the injected Provider and hands it to newInstance.
 */
package co.garriren.city.data.api.datasource.area.city;

public final class CityDataSourceProvider implements dagger.internal.Factory<CityFeedHolder> {
  public final javax.inject.Provider<CloudCityFeedDataSource> provider;

  public CityDataSourceProvider(javax.inject.Provider<CloudCityFeedDataSource> provider) {
    this.provider = provider;
  }

  public static CityDataSourceProvider create(
      javax.inject.Provider<CloudCityFeedDataSource> provider) {
    return new CityDataSourceProvider(provider);
  }

  public static CityFeedHolder newInstance(CloudCityFeedDataSource cloudCityFeedDataSource) {
    return new CityFeedHolder(cloudCityFeedDataSource);
  }

  @Override
  public CityFeedHolder get() {
    // Each call builds a new holder, and any sharing of the data source is decided by the
    // provider's scope.
    return newInstance(provider.get());
  }
}
