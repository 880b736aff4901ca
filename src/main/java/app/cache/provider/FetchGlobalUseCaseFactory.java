/*
 * Builds FetchGlobalUseCase objects for Dagger. of() captures a TripRequestRepository provider,
 * and each get() resolves it and hands the repository to newInstance(), which callers holding a
 * repository can also call directly without a provider.
 */
package app.cache.provider;

import repository2.TripRequestRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class FetchGlobalUseCaseFactory implements Factory<FetchGlobalUseCase> {
  public final Provider<TripRequestRepository> sourceProvider;

  public FetchGlobalUseCaseFactory(Provider<TripRequestRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  public static FetchGlobalUseCaseFactory of(Provider<TripRequestRepository> sourceProvider) {
    return new FetchGlobalUseCaseFactory(sourceProvider);
  }

  public static FetchGlobalUseCase newInstance(TripRequestRepository source) {
    return new FetchGlobalUseCase(source);
  }

  @Override
  public FetchGlobalUseCase get() {
    return newInstance(sourceProvider.get());
  }
}
