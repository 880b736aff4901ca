package app.navigation;

import app.wallet.api.WalletApi;
import uy.a_2;
import yx.d_2;

public final class NavigationFactory implements d_2<WalletRemoteSource> {
  public final a_2<WalletApi> arg0Provider;

  public NavigationFactory(a_2<WalletApi> arg0Provider) {
    this.arg0Provider = arg0Provider;
  }

  public static NavigationFactory create(a_2<WalletApi> arg0Provider) {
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
