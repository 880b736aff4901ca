/*
 * Dagger factory producing a new NewRequestUseCase per get() call. The TripRequestRepository is
 * fetched from the provider at each call rather than at construction, so creating the factory
 * through of() or the constructor touches no repository.
 */
package app.cache.provider;

import repository2.TripRequestRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class NewRequestUseCaseFactory implements Factory<NewRequestUseCase> {
  public final Provider<TripRequestRepository> sourceProvider;

  public NewRequestUseCaseFactory(Provider<TripRequestRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  public static NewRequestUseCaseFactory of(Provider<TripRequestRepository> sourceProvider) {
    return new NewRequestUseCaseFactory(sourceProvider);
  }

  public static NewRequestUseCase newInstance(TripRequestRepository source) {
    return new NewRequestUseCase(source);
  }

  @Override
  public NewRequestUseCase get() {
    return newInstance(sourceProvider.get());
  }
}
