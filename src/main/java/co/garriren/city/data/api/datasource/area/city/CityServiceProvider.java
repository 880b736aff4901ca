/*
 * Dagger factory that builds a CloudCityFeedDataSource from a ServiceFactory. get() fetches that
 * factory from the injected Provider and passes it to newInstance.
 */
package co.garriren.city.data.api.datasource.area.city;

import app.factory2.ServiceFactory;

public final class CityServiceProvider implements dagger.internal.Factory<CloudCityFeedDataSource> {
  public final javax.inject.Provider<ServiceFactory> provider;

  public CityServiceProvider(javax.inject.Provider<ServiceFactory> provider) {
    this.provider = provider;
  }

  public static CityServiceProvider create(javax.inject.Provider<ServiceFactory> provider) {
    return new CityServiceProvider(provider);
  }

  public static CloudCityFeedDataSource newInstance(ServiceFactory serviceFactory) {
    return new CloudCityFeedDataSource(serviceFactory);
  }

  @Override
  public CloudCityFeedDataSource get() {
    // A new CloudCityFeedDataSource is constructed on each call. The ServiceFactory it receives
    // comes from the provider's own scoping.
    return newInstance(provider.get());
  }
}
