package app.cache.provider;

import repository2.TripRequestRepository;

import uy.a_2;

import yx.d_2;

public final class FourthSourceProviderFactory implements d_2<FetchGlobalInfoUseCase> {
  public final a_2<TripRequestRepository> sourceProvider;

  public FourthSourceProviderFactory(a_2<TripRequestRepository> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  public static FourthSourceProviderFactory of(a_2<TripRequestRepository> sourceProvider) {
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
