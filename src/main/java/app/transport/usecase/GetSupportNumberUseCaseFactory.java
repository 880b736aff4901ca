/*
 * Supplies GetSupportNumberUseCase objects built over an AppRepository; the static provide method
 * does the construction and get() feeds it from source.
 */
package app.transport.usecase;

import repository2.AppRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class GetSupportNumberUseCaseFactory implements Factory<GetSupportNumberUseCase> {
  public final Provider<AppRepository> source;

  public GetSupportNumberUseCaseFactory(Provider<AppRepository> source) {
    this.source = source;
  }

  public static GetSupportNumberUseCaseFactory create(Provider<AppRepository> source) {
    return new GetSupportNumberUseCaseFactory(source);
  }

  public static GetSupportNumberUseCase provideGetSupportNumberUseCase(AppRepository appRepository) {
    return new GetSupportNumberUseCase(appRepository);
  }

  @Override
  public GetSupportNumberUseCase get() {
    // Each call resolves source again and constructs a new use case, so none is kept here.
    return provideGetSupportNumberUseCase(source.get());
  }
}
