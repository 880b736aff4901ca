package app.wallet.usecase;

import app.remote.CurrencyApi;

import uy.a_2;

import yx.d_2;

/**
 * Each get() builds a new WalletBodyUseCase and calls the provider's get() at that moment, not at
 * construction.
 */
public final class ReportFactory implements d_2<WalletBodyUseCase> {
  public final a_2<CurrencyApi> providerProvider;

  public ReportFactory(a_2<CurrencyApi> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static ReportFactory of(a_2<CurrencyApi> provider) {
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
