/*
 * Dagger factory producing a CloudRequestDataSource from a TransportApi. Each get asks the
 * provider for the API and wraps it in a new data source, with no caching at this level.
 */
package app.providers2;

import app.remote2.TransportApi;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class ReferenceFactory implements Factory<CloudRequestDataSource> {
  public final Provider<TransportApi> arg0Provider;

  public ReferenceFactory(Provider<TransportApi> arg0Provider) {
    this.arg0Provider = arg0Provider;
  }

  public static ReferenceFactory create(Provider<TransportApi> arg0Provider) {
    return new ReferenceFactory(arg0Provider);
  }

  public static CloudRequestDataSource newInstance(TransportApi arg0) {
    return new CloudRequestDataSource(arg0);
  }

  @Override
  public CloudRequestDataSource get() {
    return newInstance(arg0Provider.get());
  }
}
