/*
 * Supplies GetUserProfileUseCase objects built on a repository2.AppRepository. The provider is
 * kept unresolved until get(), which fetches the repository and passes it through newInstance, so
 * each call constructs a new use case.
 */
package app.wiring.core;

import dagger.internal.Factory;

public final class ServiceFactory implements Factory<GetUserProfileUseCase> {
  public final javax.inject.Provider<repository2.AppRepository> dependencyProvider;

  public ServiceFactory(javax.inject.Provider<repository2.AppRepository> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static ServiceFactory create(
      javax.inject.Provider<repository2.AppRepository> dependencyProvider) {
    return new ServiceFactory(dependencyProvider);
  }

  public static GetUserProfileUseCase newInstance(repository2.AppRepository appRepository) {
    return new GetUserProfileUseCase(appRepository);
  }

  @Override
  public GetUserProfileUseCase get() {
    return newInstance(dependencyProvider.get());
  }
}
