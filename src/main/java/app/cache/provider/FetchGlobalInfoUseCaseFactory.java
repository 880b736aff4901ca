/*
 * Dagger factory for FetchGlobalInfoUseCase. get() asks the stored provider for a
 * TripRequestRepository and passes it to newInstance(), so each call yields a new use case, and
 * whether those share a repository depends only on the provider's own scoping.
 */
package app.cache.provider;

import repository2.TripRequestRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class FetchGlobalInfoUseCaseFactory implements Factory<FetchGlobalInfoUseCase> {
  public final Provider<TripRequestRepository> sourceProvider;

  public FetchGlobalInfoUseCaseFactory(Provider<TripRequestRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  public static FetchGlobalInfoUseCaseFactory of(Provider<TripRequestRepository> sourceProvider) {
    return new FetchGlobalInfoUseCaseFactory(sourceProvider);
  }

  public static FetchGlobalInfoUseCase newInstance(TripRequestRepository source) {
    return new FetchGlobalInfoUseCase(source);
  }

  @Override
  public FetchGlobalInfoUseCase get() {
    return newInstance(sourceProvider.get());
  }
}
