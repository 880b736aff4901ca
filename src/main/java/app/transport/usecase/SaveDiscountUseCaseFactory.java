package app.transport.usecase;

import repository2.SessionStore;

import uy.a_2;

import yx.d_2;

/**
 * Builds a new SaveDiscountUseCase over the SessionStore provider on every get() call.
 */
public final class SaveDiscountUseCaseFactory implements d_2<SaveDiscountUseCase> {
  public final a_2<SessionStore> source;

  public SaveDiscountUseCaseFactory(a_2<SessionStore> source) {
    this.source = source;
  }

  public static SaveDiscountUseCaseFactory create(a_2<SessionStore> source) {
    return new SaveDiscountUseCaseFactory(source);
  }

  public static SaveDiscountUseCase provideSaveDiscountUseCase(SessionStore sessionStore) {
    return new SaveDiscountUseCase(sessionStore);
  }

  @Override
  public SaveDiscountUseCase get() {
    return provideSaveDiscountUseCase(source.get());
  }
}
