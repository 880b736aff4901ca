package datasource;

import app.remote.BillPaymentApi;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * get() asks basesClientProvider for a BillPaymentApi on every call and wraps it in a new
 * NewTransactionUseCase. create() makes a new factory each time.
 */
public final class ServiceClientFactory implements Factory<NewTransactionUseCase> {
  public final Provider<BillPaymentApi> basesClientProvider;

  public ServiceClientFactory(Provider<BillPaymentApi> basesClientProvider) {
    this.basesClientProvider = basesClientProvider;
  }

  @Override
  public NewTransactionUseCase get() {
    return newInstance(basesClientProvider.get());
  }

  public static ServiceClientFactory create(Provider<BillPaymentApi> basesClientProvider) {
    return new ServiceClientFactory(basesClientProvider);
  }

  public static NewTransactionUseCase newInstance(BillPaymentApi basesClient) {
    return new NewTransactionUseCase(basesClient);
  }
}
