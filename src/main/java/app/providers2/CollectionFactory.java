package app.providers2;

import uy.a_2;
import yx.d_2;

/**
 * Each get() builds a new CloudRequestDataSourceHolder around whatever arg0Provider returns at
 * that moment; nothing is cached.
 */
public final class CollectionFactory implements d_2<CloudRequestDataSourceHolder> {
  public final a_2<CloudRequestDataSource> arg0Provider;

  public CollectionFactory(a_2<CloudRequestDataSource> arg0Provider) {
    this.arg0Provider = arg0Provider;
  }

  public static CollectionFactory create(a_2<CloudRequestDataSource> arg0Provider) {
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
