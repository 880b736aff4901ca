package app.presenter.di;

import app.wallet.api.WalletApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PresenterFactory implements Factory<NavigationServantViewModel> {
  public final Provider<WalletApi> providerProvider;

  public PresenterFactory(Provider<WalletApi> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static PresenterFactory create(Provider<WalletApi> providerProvider) {
    return new PresenterFactory(providerProvider);
  }

  public static NavigationServantViewModel newInstance(WalletApi provider) {
    return new NavigationServantViewModel(provider);
  }

  @Override
  public NavigationServantViewModel get() {
    // Each get() builds a new view model from whatever WalletApi the provider returns at that
    // moment.
    return newInstance(providerProvider.get());
  }
}
