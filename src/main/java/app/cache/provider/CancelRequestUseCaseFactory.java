/*
 * Dagger factory that builds a new CancelRequestUseCase on every get() call from whatever
 * TripRequestRepository the held provider returns at that moment. of() wraps a provider, and
 * newInstance() builds one directly from a repository the caller already holds.
 */
package app.cache.provider;

import repository2.TripRequestRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CancelRequestUseCaseFactory implements Factory<CancelRequestUseCase> {
  public final Provider<TripRequestRepository> sourceProvider;

  public CancelRequestUseCaseFactory(Provider<TripRequestRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  public static CancelRequestUseCaseFactory of(Provider<TripRequestRepository> sourceProvider) {
    return new CancelRequestUseCaseFactory(sourceProvider);
  }

  public static CancelRequestUseCase newInstance(TripRequestRepository source) {
    return new CancelRequestUseCase(source);
  }

  @Override
  public CancelRequestUseCase get() {
    return newInstance(sourceProvider.get());
  }
}
