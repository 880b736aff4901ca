package app.transport.usecase;

import repository2.SessionStore;

import uy.a_2;

import yx.d_2;

/**
 * Builds a new GetDiscountUseCase over the SessionStore provider on every get() call.
 */
public final class GetDiscountUseCaseFactory implements d_2<GetDiscountUseCase> {
  public final a_2<SessionStore> source;

  public GetDiscountUseCaseFactory(a_2<SessionStore> source) {
    this.source = source;
  }

  public static GetDiscountUseCaseFactory create(a_2<SessionStore> source) {
    return new GetDiscountUseCaseFactory(source);
  }

  public static GetDiscountUseCase provideGetDiscountUseCase(SessionStore sessionStore) {
    return new GetDiscountUseCase(sessionStore);
  }

  @Override
  public GetDiscountUseCase get() {
    return provideGetDiscountUseCase(source.get());
  }
}
