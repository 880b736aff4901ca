/*
 * Dagger factory producing a CloudRequestDataSourceHolder around a CloudRequestDataSource taken
 * from the injected provider. newInstance lets callers build one directly, and get builds a new
 * holder on each call.
 */
package app.providers2;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class CollectionFactory implements Factory<CloudRequestDataSourceHolder> {
  public final Provider<CloudRequestDataSource> arg0Provider;

  public CollectionFactory(Provider<CloudRequestDataSource> arg0Provider) {
    this.arg0Provider = arg0Provider;
  }

  public static CollectionFactory create(Provider<CloudRequestDataSource> arg0Provider) {
    return new CollectionFactory(arg0Provider);
  }

  public static CloudRequestDataSourceHolder newInstance(CloudRequestDataSource arg0) {
    return new CloudRequestDataSourceHolder(arg0);
  }

  @Override
  public CloudRequestDataSourceHolder get() {
    return newInstance(arg0Provider.get());
  }
}
