package app.wallet.usecase;

import app.remote.CurrencyApi;

import uy.a_2;

import yx.d_2;

/**
 * Each get() builds a new WalletTransferUseCase and calls the provider's get() at that moment, not
 * at construction.
 */
public final class ModelFactory implements d_2<WalletTransferUseCase> {
  public final a_2<CurrencyApi> providerProvider;

  public ModelFactory(a_2<CurrencyApi> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static ModelFactory of(a_2<CurrencyApi> provider) {
    return new ModelFactory(provider);
  }

  public static WalletTransferUseCase newInstance(CurrencyApi provider) {
    return new WalletTransferUseCase(provider);
  }

  @Override
  public WalletTransferUseCase get() {
    return newInstance(providerProvider.get());
  }
}
