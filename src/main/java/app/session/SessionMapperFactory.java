/*
 * Supplies CloudTripDataSource: each get() takes a TransportApi from the provider and wraps it in
 * a new data source, so repeated calls give distinct objects.
 */
package app.session;

import app.remote2.TransportApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SessionMapperFactory implements Factory<CloudTripDataSource> {
  public final Provider<TransportApi> source;

  public SessionMapperFactory(Provider<TransportApi> source) {
    this.source = source;
  }

  @Override
  public CloudTripDataSource get() {
    return newInstance(source.get());
  }

  public static SessionMapperFactory create(Provider<TransportApi> source) {
    return new SessionMapperFactory(source);
  }

  /**
   * Lets a caller that already holds a TransportApi build the data source without going through a
   * provider.
   */
  public static CloudTripDataSource newInstance(TransportApi source) {
    return new CloudTripDataSource(source);
  }
}
