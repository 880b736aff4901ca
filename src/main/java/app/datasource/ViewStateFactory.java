/*
 * Dagger factory for CloudGeneralDataSourceHolder: get() asks sourceProvider for a
 * CloudGeneralDataSource and wraps it in a new holder, so the holder gets whatever scope the
 * provider gives.
 */
package app.datasource;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ViewStateFactory implements Factory<CloudGeneralDataSourceHolder> {
  public final Provider<CloudGeneralDataSource> sourceProvider;

  public ViewStateFactory(Provider<CloudGeneralDataSource> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public CloudGeneralDataSourceHolder get() {
    return newInstance(sourceProvider.get());
  }

  public static ViewStateFactory create(Provider<CloudGeneralDataSource> sourceProvider) {
    return new ViewStateFactory(sourceProvider);
  }

  /**
   * Builds the holder directly from a source that is already at hand, with no provider involved.
   */
  public static CloudGeneralDataSourceHolder newInstance(CloudGeneralDataSource source) {
    return new CloudGeneralDataSourceHolder(source);
  }
}
