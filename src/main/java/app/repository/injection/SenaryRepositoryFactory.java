package app.repository.injection;

import app.remote.WalletApi;

import uy.a_2;

import yx.d_2;

/**
 * Each get() fetches the WalletApi and returns a new UpdateCashUseCase; nothing is kept between
 * calls.
 */
public final class SenaryRepositoryFactory implements d_2<UpdateCashUseCase> {
  public final a_2<WalletApi> dependencyProvider;

  public SenaryRepositoryFactory(a_2<WalletApi> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public UpdateCashUseCase get() {
    return newInstance(dependencyProvider.get());
  }

  public static SenaryRepositoryFactory create(a_2<WalletApi> dependencyProvider) {
    return new SenaryRepositoryFactory(dependencyProvider);
  }

  public static UpdateCashUseCase newInstance(WalletApi api) {
    return new UpdateCashUseCase(api);
  }
}
