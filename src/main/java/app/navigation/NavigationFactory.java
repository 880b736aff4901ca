/*
 * Dagger factory that builds a WalletRemoteSource from the WalletApi its provider supplies. get
 * asks the provider again on each call and returns a fresh instance every time, with no caching.
 */
package app.navigation;

import app.wallet.api.WalletApi;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class NavigationFactory implements Factory<WalletRemoteSource> {
  public final Provider<WalletApi> arg0Provider;

  public NavigationFactory(Provider<WalletApi> arg0Provider) {
    this.arg0Provider = arg0Provider;
  }

  public static NavigationFactory create(Provider<WalletApi> arg0Provider) {
    return new NavigationFactory(arg0Provider);
  }

  public static WalletRemoteSource newInstance(WalletApi arg0) {
    return new WalletRemoteSource(arg0);
  }

  @Override
  public WalletRemoteSource get() {
    return newInstance(arg0Provider.get());
  }
}
