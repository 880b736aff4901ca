/*
 * Dagger factory that builds a new WalletTransferUseCase on every get() call, pulling a
 * CurrencyApi from its provider each time. The static of and newInstance helpers let generated
 * code create the factory or the use case directly.
 */
package app.wallet.usecase;

import app.remote.CurrencyApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ModelFactory implements Factory<WalletTransferUseCase> {
  public final Provider<CurrencyApi> providerProvider;

  public ModelFactory(Provider<CurrencyApi> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static ModelFactory of(Provider<CurrencyApi> provider) {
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
