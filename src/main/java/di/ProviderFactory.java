/*
 * Supplies WalletRepository instances for Dagger: get() pulls a WalletApi from the held provider
 * and passes it to newInstance, which builds a fresh repository on every call, with no caching in
 * this factory.
 */
package di;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.wallet.api.WalletApi;

public final class ProviderFactory implements Factory<WalletRepository> {
  public final Provider<WalletApi> providerProvider;

  public ProviderFactory(Provider<WalletApi> providerProvider) {
    this.providerProvider = providerProvider;
  }

  @Override
  public WalletRepository get() {
    return newInstance(providerProvider.get());
  }

  public static ProviderFactory create(Provider<WalletApi> providerProvider) {
    return new ProviderFactory(providerProvider);
  }

  public static WalletRepository newInstance(WalletApi api) {
    return new WalletRepository(api);
  }
}
