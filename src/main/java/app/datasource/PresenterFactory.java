/*
 * Dagger factory that builds a CloudGeneralDataSource around a TransportApi: get() pulls an api
 * from apiProvider on each call and hands it to newInstance.
 */
package app.datasource;

import app.remote2.TransportApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PresenterFactory implements Factory<CloudGeneralDataSource> {
  public final Provider<TransportApi> apiProvider;

  public PresenterFactory(Provider<TransportApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public CloudGeneralDataSource get() {
    // Nothing is cached here, so each get() call makes a new data source.
    return newInstance(apiProvider.get());
  }

  public static PresenterFactory create(Provider<TransportApi> apiProvider) {
    return new PresenterFactory(apiProvider);
  }

  public static CloudGeneralDataSource newInstance(TransportApi api) {
    return new CloudGeneralDataSource(api);
  }
}
