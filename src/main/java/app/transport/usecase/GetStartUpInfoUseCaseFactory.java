package app.transport.usecase;

import repository2.AppRepository;

import uy.a_2;

import yx.d_2;

/**
 * Builds a new GetStartUpInfoUseCase over the AppRepository provider on every get() call.
 */
public final class GetStartUpInfoUseCaseFactory implements d_2<GetStartUpInfoUseCase> {
  public final a_2<AppRepository> source;

  public GetStartUpInfoUseCaseFactory(a_2<AppRepository> source) {
    this.source = source;
  }

  public static GetStartUpInfoUseCaseFactory create(a_2<AppRepository> source) {
    return new GetStartUpInfoUseCaseFactory(source);
  }

  public static GetStartUpInfoUseCase provideGetStartUpInfoUseCase(AppRepository appRepository) {
    return new GetStartUpInfoUseCase(appRepository);
  }

  @Override
  public GetStartUpInfoUseCase get() {
    return provideGetStartUpInfoUseCase(source.get());
  }
}
