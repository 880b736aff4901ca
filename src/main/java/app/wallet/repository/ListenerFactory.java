/*
 * Supplies IncreaseBalanceRepositoryImpl objects wrapped around a WalletApiRepository. The single
 * provider is held as given and resolved only when get() runs. get() then delegates to
 * newInstance, so every call yields a new repository, while whether the wrapped source is shared
 * depends on its binding.
 */
package app.wallet.repository;

import dagger.internal.Factory;

public final class ListenerFactory implements Factory<IncreaseBalanceRepositoryImpl> {
  public final javax.inject.Provider<app.wallet2.WalletApiRepository> dependencyProvider;

  public ListenerFactory(
      javax.inject.Provider<app.wallet2.WalletApiRepository> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static ListenerFactory create(
      javax.inject.Provider<app.wallet2.WalletApiRepository> dependencyProvider) {
    return new ListenerFactory(dependencyProvider);
  }

  public static IncreaseBalanceRepositoryImpl newInstance(
      app.wallet2.WalletApiRepository dataSource) {
    return new IncreaseBalanceRepositoryImpl(dataSource);
  }

  @Override
  public IncreaseBalanceRepositoryImpl get() {
    return newInstance(dependencyProvider.get());
  }
}
