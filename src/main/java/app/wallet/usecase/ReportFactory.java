/*
 * Dagger factory that builds a new WalletBodyUseCase on every get() call, pulling a CurrencyApi
 * from its provider each time. The static of and newInstance helpers let generated code create the
 * factory or the use case directly.
 */
package app.wallet.usecase;

import app.remote.CurrencyApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ReportFactory implements Factory<WalletBodyUseCase> {
  public final Provider<CurrencyApi> providerProvider;

  public ReportFactory(Provider<CurrencyApi> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static ReportFactory of(Provider<CurrencyApi> provider) {
    return new ReportFactory(provider);
  }

  public static WalletBodyUseCase newInstance(CurrencyApi provider) {
    return new WalletBodyUseCase(provider);
  }

  @Override
  public WalletBodyUseCase get() {
    return newInstance(providerProvider.get());
  }
}
