package app.repository.injection;

import app.remote.WalletApi;

import uy.a_2;

import yx.d_2;

/**
 * Each get() fetches the WalletApi and returns a new TransferCashUseCase; no instance is kept
 * between calls.
 */
public final class PrimaryRepositoryFactory implements d_2<TransferCashUseCase> {
  public final a_2<WalletApi> dependencyProvider;

  public PrimaryRepositoryFactory(a_2<WalletApi> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public TransferCashUseCase get() {
    return newInstance(dependencyProvider.get());
  }

  public static PrimaryRepositoryFactory create(a_2<WalletApi> dependencyProvider) {
    return new PrimaryRepositoryFactory(dependencyProvider);
  }

  public static TransferCashUseCase newInstance(WalletApi api) {
    return new TransferCashUseCase(api);
  }
}
