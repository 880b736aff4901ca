/*
 * Supplies GetHeatMapUseCase objects built over an AppRepository; the static provide method does
 * the construction and get() feeds it from source.
 */
package app.transport.usecase;

import repository2.AppRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class GetHeatMapUseCaseFactory implements Factory<GetHeatMapUseCase> {
  public final Provider<AppRepository> source;

  public GetHeatMapUseCaseFactory(Provider<AppRepository> source) {
    this.source = source;
  }

  public static GetHeatMapUseCaseFactory create(Provider<AppRepository> source) {
    return new GetHeatMapUseCaseFactory(source);
  }

  public static GetHeatMapUseCase provideGetHeatMapUseCase(AppRepository appRepository) {
    return new GetHeatMapUseCase(appRepository);
  }

  @Override
  public GetHeatMapUseCase get() {
    // Each call resolves source again and constructs a new use case, so none is kept here.
    return provideGetHeatMapUseCase(source.get());
  }
}
