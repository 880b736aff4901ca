package app.repository.injection;

import app.remote.WalletApi;

import uy.a_2;

import yx.d_2;

/**
 * Each get() fetches the WalletApi and returns a new SubmitCashUseCase; no instance is kept
 * between calls.
 */
public final class SecondaryRepositoryFactory implements d_2<SubmitCashUseCase> {
  public final a_2<WalletApi> dependencyProvider;

  public SecondaryRepositoryFactory(a_2<WalletApi> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public SubmitCashUseCase get() {
    return newInstance(dependencyProvider.get());
  }

  public static SecondaryRepositoryFactory create(a_2<WalletApi> dependencyProvider) {
    return new SecondaryRepositoryFactory(dependencyProvider);
  }

  public static SubmitCashUseCase newInstance(WalletApi api) {
    return new SubmitCashUseCase(api);
  }
}
