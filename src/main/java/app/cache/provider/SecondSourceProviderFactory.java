package app.cache.provider;

import repository2.TripRequestRepository;

import uy.a_2;

import yx.d_2;

public final class SecondSourceProviderFactory implements d_2<FetchGlobalUseCase> {
  public final a_2<TripRequestRepository> sourceProvider;

  public SecondSourceProviderFactory(a_2<TripRequestRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  public static SecondSourceProviderFactory of(a_2<TripRequestRepository> sourceProvider) {
    return new SecondSourceProviderFactory(sourceProvider);
  }

  public static FetchGlobalUseCase newInstance(TripRequestRepository source) {
    return new FetchGlobalUseCase(source);
  }

  @Override
  public FetchGlobalUseCase get() {
    // The repository is resolved at call time, not when the factory is built, and every get()
    // returns a new FetchGlobalUseCase.
    return newInstance(sourceProvider.get());
  }
}
