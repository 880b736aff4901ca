package app.transport.usecase;

import repository2.AppRepository;

import uy.a_2;

import yx.d_2;

/**
 * Builds a new GetGlobalUseCase over the AppRepository provider on every get() call.
 */
public final class GetGlobalUseCaseFactory implements d_2<GetGlobalUseCase> {
  public final a_2<AppRepository> source;

  public GetGlobalUseCaseFactory(a_2<AppRepository> source) {
    this.source = source;
  }

  public static GetGlobalUseCaseFactory create(a_2<AppRepository> source) {
    return new GetGlobalUseCaseFactory(source);
  }

  public static GetGlobalUseCase provideGetGlobalUseCase(AppRepository appRepository) {
    return new GetGlobalUseCase(appRepository);
  }

  @Override
  public GetGlobalUseCase get() {
    return provideGetGlobalUseCase(source.get());
  }
}
