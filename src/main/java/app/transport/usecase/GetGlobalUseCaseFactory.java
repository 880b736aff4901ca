/*
 * Supplies GetGlobalUseCase objects built over an AppRepository; the static provide method does
 * the construction and get() feeds it from source.
 */
package app.transport.usecase;

import repository2.AppRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class GetGlobalUseCaseFactory implements Factory<GetGlobalUseCase> {
  public final Provider<AppRepository> source;

  public GetGlobalUseCaseFactory(Provider<AppRepository> source) {
    this.source = source;
  }

  public static GetGlobalUseCaseFactory create(Provider<AppRepository> source) {
    return new GetGlobalUseCaseFactory(source);
  }

  public static GetGlobalUseCase provideGetGlobalUseCase(AppRepository appRepository) {
    return new GetGlobalUseCase(appRepository);
  }

  @Override
  public GetGlobalUseCase get() {
    // Each call resolves source again and constructs a new use case.
    return provideGetGlobalUseCase(source.get());
  }
}
