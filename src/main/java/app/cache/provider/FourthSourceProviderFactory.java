package app.cache.provider;

import repository2.TripRequestRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class FourthSourceProviderFactory implements Factory<FetchGlobalInfoUseCase> {
  public final Provider<TripRequestRepository> sourceProvider;

  public FourthSourceProviderFactory(Provider<TripRequestRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  public static FourthSourceProviderFactory of(Provider<TripRequestRepository> sourceProvider) {
    return new FourthSourceProviderFactory(sourceProvider);
  }

  public static FetchGlobalInfoUseCase newInstance(TripRequestRepository source) {
    return new FetchGlobalInfoUseCase(source);
  }

  @Override
  public FetchGlobalInfoUseCase get() {
    // The repository is resolved at call time, not when the factory is built, and every get()
    // returns a new FetchGlobalInfoUseCase.
    return newInstance(sourceProvider.get());
  }
}
