/*
 * Dagger factory that builds a CloudAnalyticFeedDataSource from a ServiceFactory. get() pulls the
 * ServiceFactory from the injected Provider and passes it to newInstance.
 */
package co.garriren.city.data.api.datasource.analytic.feed;

import app.factory2.ServiceFactory;

public final class FeedServiceProvider implements dagger.internal.Factory<CloudAnalyticFeedDataSource> {
  public final javax.inject.Provider<ServiceFactory> provider;

  public FeedServiceProvider(javax.inject.Provider<ServiceFactory> provider) {
    this.provider = provider;
  }

  public static FeedServiceProvider create(javax.inject.Provider<ServiceFactory> provider) {
    return new FeedServiceProvider(provider);
  }

  public static CloudAnalyticFeedDataSource newInstance(ServiceFactory serviceFactory) {
    return new CloudAnalyticFeedDataSource(serviceFactory);
  }

  @Override
  public CloudAnalyticFeedDataSource get() {
    // A new data source is constructed on each call, and the ServiceFactory it receives is
    // whatever the provider returns at that moment.
    return newInstance(provider.get());
  }
}
