package datasource;

import app.remote.BillPaymentApi;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * get() asks basesClientProvider for a BillPaymentApi on every call and builds a new
 * MakePreBillUseCase with it. create() makes a new factory each time.
 */
public final class ApiFactory implements Factory<MakePreBillUseCase> {
  public final Provider<BillPaymentApi> basesClientProvider;

  public ApiFactory(Provider<BillPaymentApi> basesClientProvider) {
    this.basesClientProvider = basesClientProvider;
  }

  @Override
  public MakePreBillUseCase get() {
    return newInstance(basesClientProvider.get());
  }

  public static ApiFactory create(Provider<BillPaymentApi> basesClientProvider) {
    return new ApiFactory(basesClientProvider);
  }

  public static MakePreBillUseCase newInstance(BillPaymentApi basesClient) {
    return new MakePreBillUseCase(basesClient);
  }
}
