package app.transport.usecase;

import repository2.AppRepository;

import uy.a_2;

import yx.d_2;

/**
 * Builds a new GetHeatMapUseCase over the AppRepository provider on every get() call.
 */
public final class GetHeatMapUseCaseFactory implements d_2<GetHeatMapUseCase> {
  public final a_2<AppRepository> source;

  public GetHeatMapUseCaseFactory(a_2<AppRepository> source) {
    this.source = source;
  }

  public static GetHeatMapUseCaseFactory create(a_2<AppRepository> source) {
    return new GetHeatMapUseCaseFactory(source);
  }

  public static GetHeatMapUseCase provideGetHeatMapUseCase(AppRepository appRepository) {
    return new GetHeatMapUseCase(appRepository);
  }

  @Override
  public GetHeatMapUseCase get() {
    return provideGetHeatMapUseCase(source.get());
  }
}
