/*
 * Supplies GetStartUpInfoUseCase objects built over an AppRepository; the static provide method
 * does the construction and get() feeds it from source.
 */
package app.transport.usecase;

import repository2.AppRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class GetStartUpInfoUseCaseFactory implements Factory<GetStartUpInfoUseCase> {
  public final Provider<AppRepository> source;

  public GetStartUpInfoUseCaseFactory(Provider<AppRepository> source) {
    this.source = source;
  }

  public static GetStartUpInfoUseCaseFactory create(Provider<AppRepository> source) {
    return new GetStartUpInfoUseCaseFactory(source);
  }

  public static GetStartUpInfoUseCase provideGetStartUpInfoUseCase(AppRepository appRepository) {
    return new GetStartUpInfoUseCase(appRepository);
  }

  @Override
  public GetStartUpInfoUseCase get() {
    // Each call resolves source again and constructs a new use case, so none is kept here.
    return provideGetStartUpInfoUseCase(source.get());
  }
}
