package app.repository.injection;

import app.remote.WalletApi;

import uy.a_2;

import yx.d_2;

/**
 * Each get() fetches the WalletApi and returns a new ConfirmCashUseCase; no instance is kept
 * between calls.
 */
public final class QuaternaryRepositoryFactory implements d_2<ConfirmCashUseCase> {
  public final a_2<WalletApi> dependencyProvider;

  public QuaternaryRepositoryFactory(a_2<WalletApi> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public ConfirmCashUseCase get() {
    return newInstance(dependencyProvider.get());
  }

  public static QuaternaryRepositoryFactory create(a_2<WalletApi> dependencyProvider) {
    return new QuaternaryRepositoryFactory(dependencyProvider);
  }

  public static ConfirmCashUseCase newInstance(WalletApi api) {
    return new ConfirmCashUseCase(api);
  }
}
