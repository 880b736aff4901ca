/*
 * Supplies CloudTripDataSourceHolder objects, each wrapping a CloudTripDataSource taken from the
 * provider at get() time; since a Factory is itself a Provider, a SessionMapperFactory can fill
 * that role, chaining TransportApi to data source to holder.
 */
package app.session;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SessionPresenterFactory implements Factory<CloudTripDataSourceHolder> {
  public final Provider<CloudTripDataSource> provider;

  public SessionPresenterFactory(Provider<CloudTripDataSource> provider) {
    this.provider = provider;
  }

  @Override
  public CloudTripDataSourceHolder get() {
    return newInstance(provider.get());
  }

  public static SessionPresenterFactory create(Provider<CloudTripDataSource> provider) {
    return new SessionPresenterFactory(provider);
  }

  public static CloudTripDataSourceHolder newInstance(CloudTripDataSource provider) {
    return new CloudTripDataSourceHolder(provider);
  }
}
