/*
 * Supplies GetDiscountUseCase objects built over a SessionStore; the static provide method does
 * the construction and get() feeds it from source.
 */
package app.transport.usecase;

import repository2.SessionStore;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class GetDiscountUseCaseFactory implements Factory<GetDiscountUseCase> {
  public final Provider<SessionStore> source;

  public GetDiscountUseCaseFactory(Provider<SessionStore> source) {
    this.source = source;
  }

  public static GetDiscountUseCaseFactory create(Provider<SessionStore> source) {
    return new GetDiscountUseCaseFactory(source);
  }

  public static GetDiscountUseCase provideGetDiscountUseCase(SessionStore sessionStore) {
    return new GetDiscountUseCase(sessionStore);
  }

  @Override
  public GetDiscountUseCase get() {
    // Each call resolves source again and constructs a new use case, so none is kept here.
    return provideGetDiscountUseCase(source.get());
  }
}
