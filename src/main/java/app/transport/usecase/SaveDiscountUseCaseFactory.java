/*
 * Supplies SaveDiscountUseCase objects built over a SessionStore; the static provide method does
 * the construction and get() feeds it from source.
 */
package app.transport.usecase;

import repository2.SessionStore;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SaveDiscountUseCaseFactory implements Factory<SaveDiscountUseCase> {
  public final Provider<SessionStore> source;

  public SaveDiscountUseCaseFactory(Provider<SessionStore> source) {
    this.source = source;
  }

  public static SaveDiscountUseCaseFactory create(Provider<SessionStore> source) {
    return new SaveDiscountUseCaseFactory(source);
  }

  public static SaveDiscountUseCase provideSaveDiscountUseCase(SessionStore sessionStore) {
    return new SaveDiscountUseCase(sessionStore);
  }

  @Override
  public SaveDiscountUseCase get() {
    // Each call resolves source again and constructs a new use case, so none is kept here.
    return provideSaveDiscountUseCase(source.get());
  }
}
