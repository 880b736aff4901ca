package app.repository.injection;

import app.remote.WalletApi;

import uy.a_2;

import yx.d_2;

/**
 * Each get() fetches the WalletApi and returns a new GetCashBalanceUseCase; no instance is kept
 * between calls.
 */
public final class QuinaryRepositoryFactory implements d_2<GetCashBalanceUseCase> {
  public final a_2<WalletApi> dependencyProvider;

  public QuinaryRepositoryFactory(a_2<WalletApi> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public GetCashBalanceUseCase get() {
    return newInstance(dependencyProvider.get());
  }

  public static QuinaryRepositoryFactory create(a_2<WalletApi> dependencyProvider) {
    return new QuinaryRepositoryFactory(dependencyProvider);
  }

  public static GetCashBalanceUseCase newInstance(WalletApi api) {
    return new GetCashBalanceUseCase(api);
  }
}
