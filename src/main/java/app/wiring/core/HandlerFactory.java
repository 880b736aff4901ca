package app.wiring.core;

import yx.d_2;

/**
 * Supplies SaveLocalProfileUseCase instances backed by a ProfileStore.
 */
public final class HandlerFactory implements d_2<SaveLocalProfileUseCase> {
  public final uy.a_2<repository2.ProfileStore> dependencyProvider;

  public HandlerFactory(uy.a_2<repository2.ProfileStore> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static HandlerFactory create(
      uy.a_2<repository2.ProfileStore> dependencyProvider) {
    return new HandlerFactory(dependencyProvider);
  }

  public static SaveLocalProfileUseCase newInstance(repository2.ProfileStore localPaymentStore) {
    return new SaveLocalProfileUseCase(localPaymentStore);
  }

  @Override
  public SaveLocalProfileUseCase get() {
    // The store is looked up on every call, and each call yields a new use case.
    return newInstance(dependencyProvider.get());
  }
}
