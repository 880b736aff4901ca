package app.repository.injection;

import app.remote.WalletApi;

import uy.a_2;

import yx.d_2;

/**
 * Each get() fetches the WalletApi and returns a new CancelCashUseCase; nothing is kept between
 * calls.
 */
public final class TertiaryRepositoryFactory implements d_2<CancelCashUseCase> {
  public final a_2<WalletApi> dependencyProvider;

  public TertiaryRepositoryFactory(a_2<WalletApi> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public CancelCashUseCase get() {
    return newInstance(dependencyProvider.get());
  }

  public static TertiaryRepositoryFactory create(a_2<WalletApi> dependencyProvider) {
    return new TertiaryRepositoryFactory(dependencyProvider);
  }

  public static CancelCashUseCase newInstance(WalletApi api) {
    return new CancelCashUseCase(api);
  }
}
