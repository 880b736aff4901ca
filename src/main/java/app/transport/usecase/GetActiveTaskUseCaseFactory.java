package app.transport.usecase;

import repository2.AppRepository;

import uy.a_2;

import yx.d_2;

/**
 * Builds a new GetActiveTaskUseCase over the AppRepository provider on every get() call.
 */
public final class GetActiveTaskUseCaseFactory implements d_2<GetActiveTaskUseCase> {
  public final a_2<AppRepository> source;

  public GetActiveTaskUseCaseFactory(a_2<AppRepository> source) {
    this.source = source;
  }

  public static GetActiveTaskUseCaseFactory create(a_2<AppRepository> source) {
    return new GetActiveTaskUseCaseFactory(source);
  }

  public static GetActiveTaskUseCase provideGetActiveTaskUseCase(AppRepository appRepository) {
    return new GetActiveTaskUseCase(appRepository);
  }

  @Override
  public GetActiveTaskUseCase get() {
    return provideGetActiveTaskUseCase(source.get());
  }
}
