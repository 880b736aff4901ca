/*
 * Dagger factory for CloudCreateChargeDataSource: get() takes a WalletApi from
 * walletPaymentApiProvider on each call and builds a new data source around it, and create()
 * returns a new factory each time.
 */
package repository;

import app.wallet.api.WalletApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ModelFactory implements Factory<CloudCreateChargeDataSource> {
  public final Provider<WalletApi> walletPaymentApiProvider;

  public ModelFactory(Provider<WalletApi> walletPaymentApiProvider) {
    this.walletPaymentApiProvider = walletPaymentApiProvider;
  }

  @Override
  public CloudCreateChargeDataSource get() {
    return newInstance(walletPaymentApiProvider.get());
  }

  public static ModelFactory create(Provider<WalletApi> walletPaymentApiProvider) {
    return new ModelFactory(walletPaymentApiProvider);
  }

  /**
   * A plain constructor call with no provider involved.
   */
  public static CloudCreateChargeDataSource newInstance(WalletApi walletPaymentApi) {
    return new CloudCreateChargeDataSource(walletPaymentApi);
  }
}
