package app.transport.usecase;

import repository2.AppRepository;

import uy.a_2;

import yx.d_2;

/**
 * Builds a new GetSupportNumberUseCase over the AppRepository provider on every get() call.
 */
public final class GetSupportNumberUseCaseFactory implements d_2<GetSupportNumberUseCase> {
  public final a_2<AppRepository> source;

  public GetSupportNumberUseCaseFactory(a_2<AppRepository> source) {
    this.source = source;
  }

  public static GetSupportNumberUseCaseFactory create(a_2<AppRepository> source) {
    return new GetSupportNumberUseCaseFactory(source);
  }

  public static GetSupportNumberUseCase provideGetSupportNumberUseCase(AppRepository appRepository) {
    return new GetSupportNumberUseCase(appRepository);
  }

  @Override
  public GetSupportNumberUseCase get() {
    return provideGetSupportNumberUseCase(source.get());
  }
}
