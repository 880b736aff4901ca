/*
 * Supplies SaveLocalProfileUseCase objects built on a repository2.ProfileStore. The provider is
 * stored at construction and resolved on each get() call. newInstance then passes the store to the
 * use case constructor, so each call returns a new use case.
 */
package app.wiring.core;

import dagger.internal.Factory;

public final class HandlerFactory implements Factory<SaveLocalProfileUseCase> {
  public final javax.inject.Provider<repository2.ProfileStore> dependencyProvider;

  public HandlerFactory(javax.inject.Provider<repository2.ProfileStore> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static HandlerFactory create(
      javax.inject.Provider<repository2.ProfileStore> dependencyProvider) {
    return new HandlerFactory(dependencyProvider);
  }

  public static SaveLocalProfileUseCase newInstance(repository2.ProfileStore localPaymentStore) {
    return new SaveLocalProfileUseCase(localPaymentStore);
  }

  @Override
  public SaveLocalProfileUseCase get() {
    return newInstance(dependencyProvider.get());
  }
}
