/*
 * Dagger factory producing WalletRemoteSource objects, each built by newInstance around a
 * WalletApi taken from the stored provider.
 */
package app.presenter.di;

import app.wallet.api.WalletApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PresenterFactory implements Factory<WalletRemoteSource> {
  public final Provider<WalletApi> providerProvider;

  public PresenterFactory(Provider<WalletApi> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static PresenterFactory create(Provider<WalletApi> providerProvider) {
    return new PresenterFactory(providerProvider);
  }

  public static WalletRemoteSource newInstance(WalletApi provider) {
    return new WalletRemoteSource(provider);
  }

  @Override
  public WalletRemoteSource get() {
    // The WalletApi is requested at call time, and a new WalletRemoteSource is built on every
    // call.
    return newInstance(providerProvider.get());
  }
}
