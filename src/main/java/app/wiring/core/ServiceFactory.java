package app.wiring.core;

import yx.d_2;

/**
 * Supplies GetUserProfileUseCase instances backed by an AppRepository.
 */
public final class ServiceFactory implements d_2<GetUserProfileUseCase> {
  public final uy.a_2<repository2.AppRepository> dependencyProvider;

  public ServiceFactory(uy.a_2<repository2.AppRepository> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static ServiceFactory create(
      uy.a_2<repository2.AppRepository> dependencyProvider) {
    return new ServiceFactory(dependencyProvider);
  }

  public static GetUserProfileUseCase newInstance(repository2.AppRepository appRepository) {
    return new GetUserProfileUseCase(appRepository);
  }

  @Override
  public GetUserProfileUseCase get() {
    // The repository is resolved on every call, and a new use case is always returned.
    return newInstance(dependencyProvider.get());
  }
}
