/*
 * Builds a GendersViewModel from a CurrencyDao, a ResponseMapper and an ErrorMessageMapper, asking
 * each provider for its value once per get() and passing the three to the constructor in that
 * order.
 */
package app.presentation.gender;

import app.mapper5.ResponseMapper;
import app.providers.ErrorMessageMapper;
import app.usecase4.CurrencyDao;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ServiceFactory implements Factory<GendersViewModel> {
  public final Provider<CurrencyDao> service;

  public final Provider<ResponseMapper> client;

  public final Provider<ErrorMessageMapper> store;

  public ServiceFactory(Provider<CurrencyDao> service, Provider<ResponseMapper> client,
      Provider<ErrorMessageMapper> store) {
    this.service = service;
    this.client = client;
    this.store = store;
  }

  @Override
  public GendersViewModel get() {
    return newInstance(service.get(), client.get(), store.get());
  }

  /**
   * create() only stores the providers; nothing is fetched from them until get() runs.
   */
  public static ServiceFactory create(Provider<CurrencyDao> service,
      Provider<ResponseMapper> client, Provider<ErrorMessageMapper> store) {
    return new ServiceFactory(service, client, store);
  }

  public static GendersViewModel newInstance(CurrencyDao service, ResponseMapper client,
      ErrorMessageMapper store) {
    // Returns a new view model on every call; nothing is kept between calls.
    return new GendersViewModel(service, client, store);
  }
}
