/*
 * Supplies GetActiveTaskUseCase objects built over an AppRepository; the static provide method
 * does the construction and get() feeds it from source.
 */
package app.transport.usecase;

import repository2.AppRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class GetActiveTaskUseCaseFactory implements Factory<GetActiveTaskUseCase> {
  public final Provider<AppRepository> source;

  public GetActiveTaskUseCaseFactory(Provider<AppRepository> source) {
    this.source = source;
  }

  public static GetActiveTaskUseCaseFactory create(Provider<AppRepository> source) {
    return new GetActiveTaskUseCaseFactory(source);
  }

  public static GetActiveTaskUseCase provideGetActiveTaskUseCase(AppRepository appRepository) {
    return new GetActiveTaskUseCase(appRepository);
  }

  @Override
  public GetActiveTaskUseCase get() {
    // Each call resolves source again and constructs a new use case, so none is kept here.
    return provideGetActiveTaskUseCase(source.get());
  }
}
